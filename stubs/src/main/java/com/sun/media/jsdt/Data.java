/* Stand-in for JSDT (Sun's Java Shared Data Toolkit), which no registry serves:
   a message sent on a channel. */
package com.sun.media.jsdt;

import java.io.Serializable;

public class Data implements Serializable {

   private final String text;
   String senderName;
   // set in the receiving JVM, to its own channel object
   transient Channel channel;

   public Data(String text) {
      this.text = text;
   }

   public String getSenderName() {
      return senderName;
   }

   public String getDataAsString() {
      return text;
   }

   public Channel getChannel() {
      return channel;
   }
}
