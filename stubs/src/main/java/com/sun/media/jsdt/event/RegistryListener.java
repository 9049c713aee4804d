/* Stand-in for JSDT (Sun's Java Shared Data Toolkit), which no registry serves:
   told when a session is created in a registry. */
package com.sun.media.jsdt.event;

public interface RegistryListener {

   void sessionCreated(RegistryEvent event);
}
