/* Stand-in for JSDT (Sun's Java Shared Data Toolkit), which no registry serves:
   told when clients join or leave a session, and when it is destroyed. */
package com.sun.media.jsdt.event;

public interface SessionListener {

   void sessionJoined(SessionEvent event);

   void sessionLeft(SessionEvent event);

   void sessionDestroyed(SessionEvent event);
}
