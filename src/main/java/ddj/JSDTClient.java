/*
 * Minimal JSDT client whose name is fixed at construction and which answers every authentication
 * request with null, supplying no credentials.
 */
package ddj;

import com.sun.media.jsdt.AuthenticationInfo;
import com.sun.media.jsdt.Client;

public class JSDTClient implements Client {

   private String clientName;

   public JSDTClient(String name) {
      clientName = name;
   }

   @Override
   public String getName() {
      return clientName;
   }

   @Override
   public Object authenticate( AuthenticationInfo info ) { 
      return null; // no login
   }

   @Override
   public String toString() {
      return getName();
   }
}
