/* Stand-in for JSDT (Sun's Java Shared Data Toolkit), which no registry serves:
   who joins sessions and sends data, known by name. */
package com.sun.media.jsdt;

public interface Client {

   String getName();

   Object authenticate(AuthenticationInfo info);
}
