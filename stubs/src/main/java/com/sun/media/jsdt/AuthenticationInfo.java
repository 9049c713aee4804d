/* Stand-in for JSDT (Sun's Java Shared Data Toolkit), which no registry serves:
   only a parameter type here, since no session asks for authentication. */
package com.sun.media.jsdt;

public class AuthenticationInfo {
}
