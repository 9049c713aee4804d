/* Stand-in for JSDT (Sun's Java Shared Data Toolkit), which no registry serves:
   a RegistryListener that does nothing, to extend. */
package com.sun.media.jsdt.event;

public class RegistryAdaptor implements RegistryListener {

   public void sessionCreated(RegistryEvent event) {
   }
}
