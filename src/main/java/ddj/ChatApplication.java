package ddj;

import com.sun.media.jsdt.Channel;
import com.sun.media.jsdt.Data;
import com.sun.media.jsdt.JSDTException;
import com.sun.media.jsdt.NameInUseException;
import com.sun.media.jsdt.NoRegistryException;
import com.sun.media.jsdt.Session;
import com.sun.media.jsdt.SessionFactory;
import com.sun.media.jsdt.URLString;

/** This is one sample user of the Chat example, with a GUI front end.
**/
public class ChatApplication
  {
  /**
   * Null whenever no Session is joined. It is cleared only after a successful close in
   * disconnect().
   */
  private String registryServerName;
  private Session currentSession;
  private String clientName;
  private JSDTClient jsdtClient;
  private Channel chatChannel;
  private ChatApplicationGUI chatGui;
  private ChatSessionListener chatSessionListener;
  // flag to set whether I am the initiator:
  private boolean isSessionInitiator = false;

  /** This constructor needs the name of the registry server.
  **/
  public ChatApplication(String registryServer)
    {
    this.registryServerName = registryServer;
    // registryServerName must already be set here, because the GUI constructor starts a thread
    // that lists sessions from the registry at once.
    this.chatGui = new ChatApplicationGUI(this);
    }

  /** Connect to a Session, accordingly to whose name is on the GUI.
      Throws a ChatException if there is a NameInUseException.
  **/
  public synchronized void connectToSession() throws ChatException
    {
    String clientName = chatGui.getClientName();
    String sessionName = chatGui.getSessionName();
    if (clientName == null || clientName.trim().equals(""))
      throw new ChatException("Must set Client name to connect to Session");
    if (sessionName == null || sessionName.trim().equals(""))
      throw new ChatException("Must set Session name to connect to Session");
    // disconnect first from the previous session, if any:
    if (currentSession != null)
      this.disconnect();
    // The JSDTClient is built once and reused by later connects, so its name is fixed by the first
    // attempt. It is set back to null only after a NameInUseException, so the next attempt uses
    // the new name from the GUI.
    if (jsdtClient == null)
      {
      jsdtClient = new JSDTClient(clientName);
      }

    try
      {
      // look up here whether this Session exists...  Will get an exception
      // if it is not the case...
      // The URL combines the registry host, Constants.SESSION_PORT, the "socket" implementation
      // and the chosen session name.
      URLString sessionUrlString = URLString.createSessionURL(registryServerName,
                                                              ddj.Constants.SESSION_PORT,
                                                              ddj.Constants.JSDT_IMPLEMENTATION,
                                                              sessionName);
      // Only sessions already known to the registry are joined. This method creates none.
      if (! SessionFactory.sessionExists(sessionUrlString))
        throw new ChatException("Trying to get a reference to URLString " 
                + sessionUrlString
                + "; No such Session exists.");
      currentSession = SessionFactory.createSession(jsdtClient,
                                                    sessionUrlString,
                                                    true);
      // ... for adding the GUI as a SessionListener:
      this.chatSessionListener = new ChatSessionListener(chatGui, this);
      // The listener is kept in a field so that disconnect() removes the same instance.
      currentSession.addSessionListener(this.chatSessionListener);
      // "chat" is the name of the Channel
      chatChannel = currentSession.createChannel(jsdtClient, 
          ddj.Constants.CHAT_CHANNEL_NAME,
          true,
          true,
          true);
      // now set up my listener for this Channel:
      chatChannel.addConsumer(jsdtClient, new ChatConsumer(this.chatGui));
      // need to hand this over for the GUI to list the other clients:
      chatGui.setClientsInSession(currentSession.listClientNames());
      }
    catch (NameInUseException niue)
      {
      // reset:
      jsdtClient = null;
      // Wrapping a NameInUseException gives the ChatException type CLIENT_NAME_IN_USE, which the
      // GUI checks to let the user pick another name.
      throw new ChatException("In connectToSession()", niue);
      }
    catch (NoRegistryException nre)
      {
      // Logged, and thrown on so that the GUI does not start the session.
      System.err.println("No registry is available on server " 
                         + registryServerName);
      throw new ChatException("In connectToSession()", nre);
      }
    catch (Exception e)
      {
      // This also catches the "No such Session" ChatException thrown above and wraps it again,
      // with an unspecified type.
      throw new ChatException("In connectToSession()", e);
      }
    }

  /** Send a message to all in my session.  Exception if dead connection.
  **/
  public void sendMessage(String message) throws ChatException
    {
    try
      {
      Data data = new Data(message);
      if (this.chatChannel == null)
        throw new ChatException("Channel not yet initialized ");
      // need the JSDTClient in here:
      chatChannel.sendToAll(this.jsdtClient, data);
      }
    catch (JSDTException jsdte)
      {
      // The session is dropped before rethrowing, and disconnect() puts the GUI back into its
      // ended state.
      jsdte.printStackTrace();
      // disconnect from this Session, since I am broken:
      this.disconnect();
      throw new ChatException("In sendMessage(" + message + ")", jsdte);
      }
    }

  /** Disconnect from a session.  Called when the application is shut down
      or the disconnect button is pressed.
  **/
  public synchronized void disconnect()
    {
    // inform the GUI that it is time to end the session:
    chatGui.setEndSession();
    // setEndSession() above runs even with no session, so this method also serves as a GUI reset.
    if (currentSession == null)
      return;
    try
      {
      // A failed removal is only logged, and closing is still attempted.
      currentSession.removeSessionListener(this.chatSessionListener);
      }
    catch (JSDTException jsdte)
      {
      System.err.println("Exception in removing Session Listener; " + jsdte);
      }
    try
      {
      // close the session without forcing it:
      currentSession.close(false);
      // Reached only if close succeeds. On failure the session stays set, and the next connect
      // calls disconnect() again.
      currentSession = null;
      }
    catch (Exception e)
      {
      System.err.println("Exception in closing Session; " + e);
      }
    }

  /** Return the name of the current session, if there is one; if not,
      return an empty string.
  **/
  public String getCurrentSession()
    {
    if (currentSession != null)
      return currentSession.getName();
    else
      return "";
    }

  /** Set the Client name.
  **/
  public void setClientName(String name)
    {
    clientName = name;
    }

  /** This method brings back the list of all the Session names in the Registry.
  **/
  public String[] getCurrentSessions()
    {
    try
      {
      // Returns null when listing fails. ChatApplicationGUI.setSessions treats null as an empty
      // list.
      URLString[] sessionUrls = SessionFactory.listSessions(registryServerName,
                                                            ddj.Constants.JSDT_IMPLEMENTATION);
      String[] sessions = new String[sessionUrls.length];
      for (int i = 0; i < sessions.length; i++)
        {
        sessions[i] = sessionUrls[i].getObjectName();
        }
      return sessions;
      }
    catch (JSDTException jsdte)
      {
      // if no Sessions exist.
      return null;
      }
    }

  /** This is the way that this program will be run.
  **/
  public static void main(String[] args)
    {
    try
      {
      // With no argument this throws ArrayIndexOutOfBoundsException, and the usage line is
      // printed.
      String registryServerName = args[0];
      // One window, unless a number of applications is given; one that is
      // not a number prints the usage line.
      int numberOfApplications = 1;
      if (args.length > 1)
        numberOfApplications = Integer.parseInt(args[1]);
      // main returns at once. The visible AWT frames keep the JVM running.
      for (int i = 0; i < numberOfApplications; i++)
        {
        new ChatApplication(registryServerName);
        }
      // let the GUI really take care of the work:
      }
    catch (Exception e)
      {
      System.err.println("Usage: java ChatApplication registryServerName [numberOfApplications]");
      }
    }
  }
