/* Stand-in for JSDT (Sun's Java Shared Data Toolkit), which no registry serves:
   starts, finds and stops the one registry of a host, an RMI object on a fixed
   port; the registry type only names it. */
package com.sun.media.jsdt;

import com.sun.media.jsdt.event.RegistryListener;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

public class RegistryFactory {

   public static final int REGISTRY_PORT = 4870;
   private static final String NAME = "JSDTRegistry";
   private static Registry rmiRegistry;
   private static RegistryServer registry;

   public static boolean registryExists(String type) throws JSDTException {
      try {
         find("localhost");
         return true;
      }
      catch (NoRegistryException nre) {
         return false;
      }
   }

   // Runs the registry in this JVM.
   public static synchronized void startRegistry(String type) throws JSDTException {
      try {
         rmiRegistry = LocateRegistry.createRegistry(REGISTRY_PORT);
         registry = new RegistryServer();
         rmiRegistry.bind(NAME, UnicastRemoteObject.exportObject(registry, REGISTRY_PORT));
      }
      catch (Exception e) {
         throw new JSDTException("Cannot start the registry: " + e);
      }
   }

   // Stops the registry that runs in this JVM, and frees its port.
   public static synchronized void stopRegistry(String type) throws JSDTException {
      if (registry == null)
         throw new NoRegistryException("No registry runs in this JVM.");
      try {
         UnicastRemoteObject.unexportObject(registry, true);
         UnicastRemoteObject.unexportObject(rmiRegistry, true);
      }
      catch (RemoteException re) {
         throw new JSDTException("Cannot stop the registry: " + re);
      }
      registry.queue.shutdown();
      registry = null;
      rmiRegistry = null;
   }

   public static void addRegistryListener(String host, String type, RegistryListener listener)
         throws JSDTException {
      try {
         find(host).addListener(Listening.export(listener, null, null).stub);
      }
      catch (RemoteException re) {
         throw unreachable(host, re);
      }
   }

   static RemoteRegistry find(String host) throws NoRegistryException {
      try {
         return (RemoteRegistry) LocateRegistry.getRegistry(host, REGISTRY_PORT).lookup(NAME);
      }
      catch (Exception e) {
         throw unreachable(host, e);
      }
   }

   static NoRegistryException unreachable(String host, Exception e) {
      return new NoRegistryException("No registry on " + host + ": " + e);
   }
}
