package ddj;

import com.sun.media.jsdt.JSDTException;
import com.sun.media.jsdt.NoSuchSessionException;
import com.sun.media.jsdt.Session;
import com.sun.media.jsdt.event.SessionAdaptor;
import com.sun.media.jsdt.event.SessionEvent;

/** This class is also a simple-minded SessionListener, which listens in to 
    other listeners coming in and out and reports this in the client list 
    on the GUI.
**/
public class ChatSessionListener extends SessionAdaptor
  {
  private ChatApplicationGUI chatGui;
  private ChatApplication chatApp;

  ChatSessionListener(ChatApplicationGUI gui,
      ChatApplication app)
    {
    this.chatApp = app;
    chatGui = gui;
    }

  /**
   * Each join reloads the full client list from the Session instead of adding one name.
   */
  public void sessionJoined(SessionEvent sessionEvent)
    {
    try
      {
      Session session = sessionEvent.getSession();
      // set this up on your GUI;
      String[] names = session.listClientNames();
      this.chatGui.setClientsInSession(names);
      }
    catch (JSDTException jsdte)
      {
      System.err.println("Exception " + jsdte + " in ChatSessionListener.sessionJoined()");
      }
    }
  
  public void sessionLeft(SessionEvent sessionEvent)
    {
    // A NoSuchSessionException during this refresh is dropped without logging. Any other
    // JSDTException is logged.
    try
      {
      Session session = sessionEvent.getSession();
      String[] names = session.listClientNames();
      this.chatGui.setClientsInSession(names);
      }
    catch (NoSuchSessionException nse)
      { // should handle as well, but skip it.
      }
    catch (JSDTException jsdte)
      {
      System.err.println("Exception " + jsdte + " in ChatSessionListener.sessionLeft()");
      }
    }

  public void sessionDestroyed(SessionEvent sessionEvent)
    {
    // Only the GUI is reset here. ChatApplication keeps its own session reference.
    this.chatGui.setEndSession();
    }
  }
