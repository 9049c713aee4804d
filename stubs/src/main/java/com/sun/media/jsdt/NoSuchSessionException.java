/* Stand-in for JSDT (Sun's Java Shared Data Toolkit), which no registry serves:
   the session is gone. */
package com.sun.media.jsdt;

public class NoSuchSessionException extends JSDTException {

   public NoSuchSessionException(String message) {
      super(message);
   }
}
