/* Stand-in for JSDT (Sun's Java Shared Data Toolkit), which no registry serves:
   a SessionListener that does nothing, to extend. */
package com.sun.media.jsdt.event;

public class SessionAdaptor implements SessionListener {

   public void sessionJoined(SessionEvent event) {
   }

   public void sessionLeft(SessionEvent event) {
   }

   public void sessionDestroyed(SessionEvent event) {
   }
}
