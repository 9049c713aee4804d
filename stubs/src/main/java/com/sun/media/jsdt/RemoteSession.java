/* Stand-in for JSDT (Sun's Java Shared Data Toolkit), which no registry serves:
   a session as other JVMs call it. */
package com.sun.media.jsdt;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteSession extends Remote {

   void join(String client) throws RemoteException, NameInUseException;

   // The client leaves, and its consumers go too.
   void leave(String client) throws RemoteException;

   String[] listClientNames() throws RemoteException;

   void addListener(Callback listener) throws RemoteException;

   void removeListener(Callback listener) throws RemoteException;

   void addConsumer(String channel, String client, Callback consumer) throws RemoteException;

   void sendToAll(String channel, Data data) throws RemoteException;

   // Returns after every listener was told; then the session is gone.
   void destroy() throws RemoteException;
}
