/* Stand-in for JSDT (Sun's Java Shared Data Toolkit), which no registry serves:
   the callback that hands events and data on to a listener or consumer in
   this JVM. */
package com.sun.media.jsdt;

import com.sun.media.jsdt.event.RegistryEvent;
import com.sun.media.jsdt.event.RegistryListener;
import com.sun.media.jsdt.event.SessionEvent;
import com.sun.media.jsdt.event.SessionListener;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

class Listening implements Callback {

   private final Object target;
   private final Session session;
   private final Channel channel;
   Callback stub;

   private Listening(Object target, Session session, Channel channel) {
      this.target = target;
      this.session = session;
      this.channel = channel;
   }

   // Exports a callback for the target; its stub goes to the remote side.
   static Listening export(Object target, Session session, Channel channel)
         throws JSDTException {
      Listening listening = new Listening(target, session, channel);
      try {
         listening.stub = (Callback) UnicastRemoteObject.exportObject(listening, 0);
      }
      catch (RemoteException re) {
         throw new JSDTException("Cannot export a callback: " + re);
      }
      return listening;
   }

   public void deliver(String event, Object arg) {
      if (target instanceof ChannelConsumer) {
         Data data = (Data) arg;
         data.channel = channel;
         ((ChannelConsumer) target).dataReceived(data);
      }
      else if (target instanceof RegistryListener)
         ((RegistryListener) target).sessionCreated(new RegistryEvent((String) arg));
      else if (event.equals("joined"))
         ((SessionListener) target).sessionJoined(new SessionEvent(session));
      else if (event.equals("left"))
         ((SessionListener) target).sessionLeft(new SessionEvent(session));
      else
         ((SessionListener) target).sessionDestroyed(new SessionEvent(session));
   }
}
