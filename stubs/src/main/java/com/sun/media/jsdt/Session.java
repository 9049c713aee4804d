/* Stand-in for JSDT (Sun's Java Shared Data Toolkit), which no registry serves:
   a session as a JVM holds it, from SessionFactory.createSession. */
package com.sun.media.jsdt;

import com.sun.media.jsdt.event.SessionListener;

public interface Session extends Manageable {

   void addSessionListener(SessionListener listener) throws JSDTException;

   void removeSessionListener(SessionListener listener) throws JSDTException;

   Channel createChannel(Client client, String name, boolean reliable,
                         boolean ordered, boolean autoJoin) throws JSDTException;

   // Makes the clients that joined through this object leave the session.
   void close(boolean closeConnection) throws JSDTException;
}
