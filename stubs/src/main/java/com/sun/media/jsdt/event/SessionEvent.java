/* Stand-in for JSDT (Sun's Java Shared Data Toolkit), which no registry serves:
   what a SessionListener is told. */
package com.sun.media.jsdt.event;

import com.sun.media.jsdt.Session;

public class SessionEvent {

   private final Session session;

   public SessionEvent(Session session) {
      this.session = session;
   }

   // The Session object that the listener was added to.
   public Session getSession() {
      return session;
   }
}
