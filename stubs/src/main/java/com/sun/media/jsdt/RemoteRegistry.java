/* Stand-in for JSDT (Sun's Java Shared Data Toolkit), which no registry serves:
   the registry as other JVMs call it. */
package com.sun.media.jsdt;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteRegistry extends Remote {

   // Returns the session already registered under that name, else this one.
   RemoteSession register(URLString url, RemoteSession session) throws RemoteException;

   void unregister(String name) throws RemoteException;

   RemoteSession lookup(String name) throws RemoteException;

   URLString[] list() throws RemoteException;

   void addListener(Callback listener) throws RemoteException;
}
