package ddj;

/** This interface mainly brings together the Constants of the application.
    It makes it easier to change them from a central location.
**/
public interface Constants
  {
  /** The port used in the Session URLs.
  **/
  public static final int SESSION_PORT = 4871;

  /** JSDT implementation:
  **/
  public static final String JSDT_IMPLEMENTATION = "socket";

  /** The name of the chat Channel being used.
  **/
  public static final String CHAT_CHANNEL_NAME = "chat";
  }
