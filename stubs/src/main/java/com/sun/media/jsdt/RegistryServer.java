/* Stand-in for JSDT (Sun's Java Shared Data Toolkit), which no registry serves:
   the registry that RegistryFactory.startRegistry runs, mapping session names to
   their URLs and sessions. */
package com.sun.media.jsdt;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class RegistryServer extends Teller implements RemoteRegistry {

   private final Map<String, URLString> urls = new LinkedHashMap<>();
   private final Map<String, RemoteSession> sessions = new HashMap<>();

   public synchronized RemoteSession register(URLString url, RemoteSession session) {
      String name = url.getObjectName();
      if (sessions.containsKey(name))
         return sessions.get(name);
      urls.put(name, url);
      sessions.put(name, session);
      tell(listeners, "created", url.toString());
      return session;
   }

   public synchronized void unregister(String name) {
      urls.remove(name);
      sessions.remove(name);
   }

   public synchronized RemoteSession lookup(String name) {
      return sessions.get(name);
   }

   public synchronized URLString[] list() {
      return urls.values().toArray(new URLString[0]);
   }

   public synchronized void addListener(Callback listener) {
      listeners.add(listener);
   }
}
