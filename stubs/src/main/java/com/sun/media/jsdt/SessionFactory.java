/* Stand-in for JSDT (Sun's Java Shared Data Toolkit), which no registry serves:
   finds sessions in the registry of their URL's host, and creates them. */
package com.sun.media.jsdt;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class SessionFactory {

   public static boolean sessionExists(URLString url) throws JSDTException {
      try {
         return RegistryFactory.find(url.host).lookup(url.getObjectName()) != null;
      }
      catch (RemoteException re) {
         throw RegistryFactory.unreachable(url.host, re);
      }
   }

   // The registered session of that name; where there is none, it runs in this JVM.
   public static Session createSession(Client client, URLString url, boolean autoJoin)
         throws JSDTException {
      RemoteRegistry registry = RegistryFactory.find(url.host);
      SessionProxy session;
      try {
         RemoteSession remote = registry.lookup(url.getObjectName());
         if (remote == null) {
            SessionServer server = new SessionServer(url, registry);
            RemoteSession exported =
                  (RemoteSession) UnicastRemoteObject.exportObject(server, url.port);
            // another JVM may have registered it meanwhile
            remote = registry.register(url, exported);
            if (!remote.equals(exported))
               UnicastRemoteObject.unexportObject(server, true);
         }
         session = new SessionProxy(url, remote);
      }
      catch (RemoteException re) {
         throw RegistryFactory.unreachable(url.host, re);
      }
      if (autoJoin)
         session.join(client);
      return session;
   }

   public static URLString[] listSessions(String host, String type) throws JSDTException {
      try {
         return RegistryFactory.find(host).list();
      }
      catch (RemoteException re) {
         throw RegistryFactory.unreachable(host, re);
      }
   }

   // The sessions of this host's registry.
   public static URLString[] listSessions() throws JSDTException {
      return listSessions("localhost", null);
   }
}
