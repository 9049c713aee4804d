/* Stand-in for JSDT (Sun's Java Shared Data Toolkit), which no registry serves:
   what a session offers to manage it. */
package com.sun.media.jsdt;

public interface Manageable {

   String getName();

   String[] listClientNames() throws JSDTException;

   void destroy(Client client) throws JSDTException;
}
