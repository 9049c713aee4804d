/* Stand-in for JSDT (Sun's Java Shared Data Toolkit), which no registry serves:
   the URL of a session, jsdt://host:port/type/Session/name. */
package com.sun.media.jsdt;

import java.io.Serializable;

public class URLString implements Serializable {

   final String host, type, name;
   final int port;

   private URLString(String host, int port, String type, String name) {
      this.host = host;
      this.port = port;
      this.type = type;
      this.name = name;
   }

   public static URLString createSessionURL(String host, int port,
                                            String type, String name) {
      return new URLString(host, port, type, name);
   }

   public String getObjectName() {
      return name;
   }

   @Override
   public String toString() {
      return "jsdt://" + host + ":" + port + "/" + type + "/Session/" + name;
   }
}
