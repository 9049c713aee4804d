/*
 * Runs a chat server on the JSDT toolkit. main passes a properties file name to the constructor,
 * and go starts or reuses the local registry, attaches a registry listener, then creates a session
 * with a reliable, ordered chat channel for each property name not already registered. The nested
 * listener reports each created session to a ChatServerGUI. stopServer destroys every listed
 * session before stopping the registry, and getSessionUrls returns the current session URLs as
 * strings.
 */
package ddj;

import com.sun.media.jsdt.JSDTException;
import com.sun.media.jsdt.RegistryFactory;
import com.sun.media.jsdt.Session;
import com.sun.media.jsdt.SessionFactory;
import com.sun.media.jsdt.URLString;
import com.sun.media.jsdt.event.RegistryAdaptor;
import com.sun.media.jsdt.event.RegistryEvent;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Properties;

public class DDJChatServer {

   private ChatServerGUI serverGui;
   /**
    * A single client identity, named SERVER, is used both to create and to destroy sessions and
    * channels.
    */
   private JSDTClient jsdtClient = new JSDTClient("SERVER");
   private String sessionsFileName, localHostName;

   private DDJChatServer(String fileName) {
      sessionsFileName = fileName;
      serverGui = new ChatServerGUI(this);
      // Fallback kept if the host name lookup fails; this name goes into every session URL and
      // into the registry listener.
      localHostName = "localhost";
      try {
         localHostName = InetAddress.getLocalHost().getHostName();
      }
      catch (UnknownHostException uhe) {
         System.err.println("Unknown Host " + uhe);
      }
   }   
   /**
    * The registry is set up first because startSessions creates sessions in it; failures here are
    * only logged, so startSessions still runs.
    */
   synchronized void go() {
      try {
         if (!RegistryFactory.registryExists(Constants.JSDT_IMPLEMENTATION))
            RegistryFactory.startRegistry(Constants.JSDT_IMPLEMENTATION);
         else
            System.err.println("Registry already exists.");
         // Create monitor to report sessions as they are created.
         RegistryFactory.addRegistryListener(
               localHostName, Constants.JSDT_IMPLEMENTATION, new RegistryMonitor(this));
      }
      catch (JSDTException jsdte) {
         System.err.println("Cannot start the registry; Exception " + 
                            jsdte);     
      }
      // Start any sessions not already started.
      startSessions();
   }
   /**
    * Only property keys are used as session names and their values are ignored; a missing or
    * unreadable file leaves the properties empty, so no session is started.
    */
   private void startSessions() {
      Properties prop = new Properties();
      try (FileInputStream fis = new FileInputStream(sessionsFileName)) {
         BufferedInputStream bis = new BufferedInputStream(fis);
         prop.load(bis);
      }
      catch (FileNotFoundException fnfe) {
         System.err.println("File " + sessionsFileName + " not found.");
      }
      catch (Exception e) {
         System.err.println("Exception in loading " + sessionsFileName + 
                            " " + e);
      }
      // Now get each property and start that session
      Enumeration sessionNamesEnum = prop.propertyNames();
      while (sessionNamesEnum.hasMoreElements()) {
         String sessionName = (String) sessionNamesEnum.nextElement();
         startSessionIfNeeded(sessionName);
      }
   }   
   void startSessionIfNeeded(String sessionName) {
      URLString sessionUrlString = 
            URLString.createSessionURL(
                  localHostName, Constants.SESSION_PORT,
                  Constants.JSDT_IMPLEMENTATION, sessionName);
      // Defaults to true so that a failed existence check still leads to a creation attempt.
      boolean needToStart = true;
      try {
         // The URL is fixed to this host, Constants.SESSION_PORT and Constants.JSDT_IMPLEMENTATION,
         // so only sessions on the local registry are checked.
         needToStart = !SessionFactory.sessionExists(sessionUrlString);
      }
      catch (JSDTException jsdte) {
         System.err.println("Exception in determining if session " + 
                            sessionUrlString + " exists: " + jsdte);
      }
      if (needToStart)
         startSession(sessionUrlString);
   }
   private synchronized void startSession(URLString sessionUrlString) {
      try {
         // Create the session
         Session session = SessionFactory.createSession(
                              jsdtClient, sessionUrlString, false);
         // Create channel chat, reliable, ordered
         session.createChannel(
               jsdtClient, Constants.CHAT_CHANNEL_NAME, true, true, false);
      }
      catch (JSDTException jsdte) {
         System.err.println("JSDT Exception in startSession(" + 
               sessionUrlString + "): " + jsdte);
      }
   }
   /**
    * Each listed session is ended in turn; a failure for one session is logged inside endSession
    * and the loop continues.
    */
   private synchronized void endAllSessions() {
      try {
         URLString[] sessions = SessionFactory.listSessions();
         for (int i = 0; i < sessions.length; i++)
            endSession(sessions[i]);
      }
      catch (JSDTException jsdte) {
         System.err.println("Exception in ending Sessions " + jsdte);
      }
   }
   private void endSession(URLString sessionUrlString) {
      try {
         // Obtains a Session for the URL so it can be destroyed.
         Session session = SessionFactory.createSession(
                              jsdtClient, sessionUrlString, false);
         // The session handle obtained just above is destroyed on behalf of the SERVER client.
         session.destroy(jsdtClient);
      }
      catch (JSDTException jsdte) {
         System.err.println(
               "Exception in ending Session " + 
               sessionUrlString.getObjectName() + "; Exception " + jsdte);
      }
   }
   /**
    * A listing failure yields an empty array rather than an exception, so callers need no error
    * handling.
    */
   public String[] getSessionUrls() {
      // note: not using synchronized
      try {
         URLString[] sessionUrls = SessionFactory.listSessions();
         String[] sessionNames = new String[sessionUrls.length];
         for (int i = 0; i < sessionUrls.length; i++)
            sessionNames[i] = sessionUrls[i].toString();
         return sessionNames;
      }
      catch (JSDTException jsdte) {
         return new String[0]; // empty list
      }
   }
   /**
    * Sessions are ended first, while the registry is still running; an exception from stopRegistry
    * is only logged.
    */
   synchronized void stopServer() {
      try {
         endAllSessions();
         RegistryFactory.stopRegistry(Constants.JSDT_IMPLEMENTATION);
      }
      catch (JSDTException jsdte) {
         System.err.println("Cannot stop the registry; Exception " + jsdte);
      }
   }
   public static void main(String[] args) {
      // With no argument, sessions.properties is read from the working directory.
      String fileName = "sessions.properties"; // default
      if (args.length > 0)
         fileName = args[0];
      DDJChatServer server = new DDJChatServer(fileName);
      server.go();
   }
       
   /**
    * Passes registry session-creation events to the server's GUI; other registry events use the
    * inherited RegistryAdaptor methods.
    */
   private static class RegistryMonitor extends RegistryAdaptor {

      final DDJChatServer server;
      
      RegistryMonitor(DDJChatServer server) {
         this.server = server;
      }
      public void sessionCreated(RegistryEvent event) {
         // The new session's resource name, converted to a string, is what gets passed to
         // addSession.
         server.serverGui.addSession(event.getResourceName().toString());
      } 
   }
}
