/* Stand-in for JSDT (Sun's Java Shared Data Toolkit), which no registry serves:
   a named channel of a session, carrying data to its consumers. */
package com.sun.media.jsdt;

public interface Channel {

   void addConsumer(Client client, ChannelConsumer consumer) throws JSDTException;

   // Every consumer of the channel gets the data, the sender's own included.
   void sendToAll(Client sender, Data data) throws JSDTException;

   Session getSession();
}
