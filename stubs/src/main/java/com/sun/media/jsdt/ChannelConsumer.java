/* Stand-in for JSDT (Sun's Java Shared Data Toolkit), which no registry serves:
   receives the data sent on a channel. */
package com.sun.media.jsdt;

public interface ChannelConsumer {

   void dataReceived(Data data);
}
