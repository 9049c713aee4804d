package ddj;

import com.sun.media.jsdt.ChannelConsumer;
import com.sun.media.jsdt.Data;

/** This class handles messages that come in from the others in the Channel.
**/
class ChatConsumer implements ChannelConsumer
  {
  private ChatApplicationGUI gui;
  
  public ChatConsumer(ChatApplicationGUI chatGui)
    {
    gui = chatGui;
    }

  /** Called when data is received on this Channel.  Just displays this
      message on the screen.
  **/
  public synchronized void dataReceived(Data data)
    {
    // get the name of the sender and the string from this message:
    String sender = data.getSenderName();
    // Each message is shown as one line, for example "Session lobby: Sender ann->hello". The
    // session name comes from the data's own Channel.
    String msg = data.getDataAsString();
    // put these in the window:
    gui.receiveMessage("Session " 
        + data.getChannel().getSession().getName()
        + ": Sender "
        + sender + "->" + msg + "\n");
    }
  }
