/* Stand-in for JSDT (Sun's Java Shared Data Toolkit), which no registry serves:
   the toolkit's checked exception. */
package com.sun.media.jsdt;

public class JSDTException extends Exception {

   public JSDTException(String message) {
      super(message);
   }
}
