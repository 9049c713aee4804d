/* Stand-in for JSDT (Sun's Java Shared Data Toolkit), which no registry serves:
   a remote callback, exported by the JVM that listens, through which a session
   or registry tells it an event or data. */
package com.sun.media.jsdt;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface Callback extends Remote {

   void deliver(String event, Object arg) throws RemoteException;
}
