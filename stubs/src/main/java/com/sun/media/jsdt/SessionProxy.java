/* Stand-in for JSDT (Sun's Java Shared Data Toolkit), which no registry serves:
   the Session object of one JVM, which calls the session where it runs. */
package com.sun.media.jsdt;

import com.sun.media.jsdt.event.SessionListener;

import java.rmi.ConnectException;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

class SessionProxy implements Session {

   private final URLString url;
   private final RemoteSession remote;
   // the clients that joined through this object
   private final List<String> joined = new Vector<>();
   private final Map<SessionListener, Listening> listeners = new ConcurrentHashMap<>();

   SessionProxy(URLString url, RemoteSession remote) {
      this.url = url;
      this.remote = remote;
   }

   // A session gone from its JVM is no such session.
   private JSDTException failed(RemoteException re) {
      if (re instanceof NoSuchObjectException || re instanceof ConnectException)
         return new NoSuchSessionException("No session " + getName() + ": " + re);
      return new JSDTException("Session " + getName() + ": " + re);
   }

   void join(Client client) throws JSDTException {
      try {
         remote.join(client.getName());
      }
      catch (RemoteException re) {
         throw failed(re);
      }
      joined.add(client.getName());
   }

   public String getName() {
      return url.getObjectName();
   }

   public String[] listClientNames() throws JSDTException {
      try {
         return remote.listClientNames();
      }
      catch (RemoteException re) {
         throw failed(re);
      }
   }

   public void destroy(Client client) throws JSDTException {
      try {
         remote.destroy();
      }
      catch (RemoteException re) {
         throw failed(re);
      }
   }

   public void addSessionListener(SessionListener listener) throws JSDTException {
      Listening callback = Listening.export(listener, this, null);
      listeners.put(listener, callback);
      try {
         remote.addListener(callback.stub);
      }
      catch (RemoteException re) {
         throw failed(re);
      }
   }

   public void removeSessionListener(SessionListener listener) throws JSDTException {
      Listening callback = listeners.remove(listener);
      if (callback == null)
         return;
      try {
         UnicastRemoteObject.unexportObject(callback, true);
         remote.removeListener(callback.stub);
      }
      catch (RemoteException re) {
         throw failed(re);
      }
   }

   // The channel lives in the session by its name alone.
   public Channel createChannel(Client client, String name, boolean reliable,
                                boolean ordered, boolean autoJoin) {
      // The reliable, ordered and autoJoin arguments and the creating client have no effect in
      // this stub, unlike JSDT, where the flags set the channel's delivery guarantees and autoJoin
      // joins the client to the new channel.
      return new Channel() {

         public void addConsumer(Client client, ChannelConsumer consumer)
               throws JSDTException {
            try {
               remote.addConsumer(name, client.getName(),
                                  Listening.export(consumer, SessionProxy.this, this).stub);
            }
            catch (RemoteException re) {
               throw failed(re);
            }
         }

         public void sendToAll(Client sender, Data data) throws JSDTException {
            data.senderName = sender.getName();
            try {
               remote.sendToAll(name, data);
            }
            catch (RemoteException re) {
               throw failed(re);
            }
         }

         public Session getSession() {
            return SessionProxy.this;
         }
      };
   }

   public void close(boolean closeConnection) throws JSDTException {
      for (String client : joined.toArray(new String[0])) {
         try {
            remote.leave(client);
         }
         catch (RemoteException re) {
            throw failed(re);
         }
         joined.remove(client);
      }
   }
}
