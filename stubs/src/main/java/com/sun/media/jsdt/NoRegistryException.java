/* Stand-in for JSDT (Sun's Java Shared Data Toolkit), which no registry serves:
   no registry answers on that host. */
package com.sun.media.jsdt;

public class NoRegistryException extends JSDTException {

   public NoRegistryException(String message) {
      super(message);
   }
}
