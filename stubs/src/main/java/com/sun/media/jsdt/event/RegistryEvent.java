/* Stand-in for JSDT (Sun's Java Shared Data Toolkit), which no registry serves:
   what a RegistryListener is told. */
package com.sun.media.jsdt.event;

public class RegistryEvent {

   private final String resourceName;

   public RegistryEvent(String resourceName) {
      this.resourceName = resourceName;
   }

   // The created session's URL.
   public String getResourceName() {
      return resourceName;
   }
}
