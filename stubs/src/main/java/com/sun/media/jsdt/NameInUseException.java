/* Stand-in for JSDT (Sun's Java Shared Data Toolkit), which no registry serves:
   a client name already in the session. */
package com.sun.media.jsdt;

public class NameInUseException extends JSDTException {

   public NameInUseException(String message) {
      super(message);
   }
}
