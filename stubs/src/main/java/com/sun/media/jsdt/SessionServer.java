/* Stand-in for JSDT (Sun's Java Shared Data Toolkit), which no registry serves:
   a session, run in the JVM that created it: its clients, listeners and the
   consumers of its channels. */
package com.sun.media.jsdt;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

class SessionServer extends Teller implements RemoteSession {

   private final URLString url;
   private final RemoteRegistry registry;
   private final List<String> clients = new ArrayList<>();
   // each consumer's channel and client names
   private final Map<Callback, String[]> consumers = new LinkedHashMap<>();

   SessionServer(URLString url, RemoteRegistry registry) {
      this.url = url;
      this.registry = registry;
   }

   public synchronized void join(String client) throws NameInUseException {
      if (clients.contains(client))
         throw new NameInUseException("Client " + client + " is already in session "
                                      + url.getObjectName());
      clients.add(client);
      tell(listeners, "joined", null);
   }

   public synchronized void leave(String client) {
      clients.remove(client);
      consumers.values().removeIf(names -> names[1].equals(client));
      tell(listeners, "left", null);
   }

   public synchronized String[] listClientNames() {
      return clients.toArray(new String[0]);
   }

   public synchronized void addListener(Callback listener) {
      listeners.add(listener);
   }

   public synchronized void removeListener(Callback listener) {
      listeners.remove(listener);
   }

   public synchronized void addConsumer(String channel, String client, Callback consumer) {
      consumers.put(consumer, new String[] {channel, client});
   }

   public synchronized void sendToAll(String channel, Data data) {
      List<Callback> to = new ArrayList<>();
      consumers.forEach((consumer, names) -> {
         if (names[0].equals(channel))
            to.add(consumer);
      });
      tell(to, "data", data);
   }

   public void destroy() throws RemoteException {
      Future<?> told;
      synchronized (this) {
         told = tell(listeners, "destroyed", null);
      }
      try {
         told.get();
      }
      catch (Exception e) { // told all that could be
      }
      registry.unregister(url.getObjectName());
      UnicastRemoteObject.unexportObject(this, true);
      queue.shutdown();
   }

   @Override
   synchronized void drop(Callback callback) {
      super.drop(callback);
      consumers.remove(callback);
   }
}
