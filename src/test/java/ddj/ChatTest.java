/*
 * Starts one chat server per JVM through DDJChatServer.main with a temporary sessions file, then
 * drives client windows by setting their text fields and calling their listeners directly rather
 * than clicking. opened compares Frame.getFrames() before and after a start to find the new
 * windows, and it records each client window in clients so that closeClients can disconnect and
 * dispose it after every test. The static server carries over between tests, and a test that stops
 * it sets it to null so that the next @Before starts another. Anything that arrives through remote
 * callbacks is polled with waitFor, and app always holds the ChatApplication that client built
 * last.
 */
package ddj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.media.jsdt.RegistryFactory;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** What the chat server and its clients do, run as their main methods join
    them, with the windows' own fields and listeners. */
public class ChatTest {

   /**
    * Shared by every test in the class; startServer only creates it while it is null.
    */
   private static ChatServerGUI server;
   private final java.util.List<Frame> clients = new ArrayList<>();
   /**
    * Set as a side effect of client(...), so connectError acts on the most recently opened client,
    * not on a chosen one.
    */
   private ChatApplication app;

   @Before
   public void startServer() throws Exception {
      // The server started by an earlier test is still running, so it is reused.
      if (server != null)
         return;
      File sessions = File.createTempFile("sessions", ".properties");
      sessions.deleteOnExit();
      // Two keys, lobby and java, with empty values. serverStartsItsSessionsAndAddsOne expects
      // both in the server's list, and twoClientsChat expects exactly two entries in a client's
      // list.
      Files.write(sessions.toPath(), "lobby=\njava=\n".getBytes());
      // Takes the first frame that main newly opened to be the server window.
      server = (ChatServerGUI) opened(
            () -> DDJChatServer.main(new String[] {sessions.getPath()})).get(0);
   }

   @After
   public void closeClients() {
      for (Frame frame : clients) {
         // Disconnects before disposing, so that a name joined in one test is free again in the
         // next test, which uses the same shared server.
         fire(((ChatApplicationGUI) frame).disconnectButton.getActionListeners());
         frame.dispose();
      }
   }

   @Test
   public void serverStartsItsSessionsAndAddsOne() {
      // serverList is a single string, so contains matches substrings, e.g.
      // "/socket/Session/lobby" inside "[..., /socket/Session/lobby, ...]".
      waitFor("the file's sessions in the server's list",
              () -> serverList().contains("/socket/Session/lobby")
                    && serverList().contains("/socket/Session/java"));
      ChatApplicationGUI client = client("ann");
      // Typing into the field and then firing its action listeners does what pressing Enter in it
      // would do.
      server.addSessionTextField.setText("added");
      fire(server.addSessionTextField.getActionListeners());
      waitFor("the added session in the server's list",
              () -> serverList().contains("/socket/Session/added"));
      waitFor("the added session in the client's list",
              () -> Arrays.asList(client.sessionList.getItems()).contains("added"));
      // a second server reuses the registry; a missing file leaves it no sessions
      String err = stderrOf(() -> {
         // The second server's window is disposed at once and never replaces server.
         opened(() -> DDJChatServer.main(new String[] {"no-such-file"})).get(0).dispose();
      });
      assertTrue(err, err.contains("File no-such-file not found."));
   }

   @Test
   public void clientOpensTheWindowsAsked() {
      // The count "2" should open exactly two new frames.
      assertEquals(2, opened(() -> ChatApplication.main(
            new String[] {"localhost", "2"})).size());
      String usage = "Usage: java ChatApplication registryServerName [numberOfApplications]";
      // Both an empty argument list and a count that is not a number must print the usage line and
      // open no window.
      for (String[] args : new String[][] {{}, {"localhost", "two"}}) {
         String err = stderrOf(() -> assertTrue(opened(() -> ChatApplication.main(args)).isEmpty()));
         assertTrue(err, err.contains(usage));
      }
   }

   @Test
   public void twoClientsChat() {
      ChatApplicationGUI ann = client("ann");
      ChatApplicationGUI bob = client("bob");
      waitFor("the sessions in the client's list",
              () -> bob.sessionList.getItemCount() == 2);
      // The index is looked up, because this test does not fix the order of sessions in the list.
      int lobby = Arrays.asList(bob.sessionList.getItems()).indexOf("lobby");
      bob.sessionList.select(lobby);
      // Selecting a List item from code fires no ItemEvent in AWT, so the item listener is called
      // by hand.
      bob.sessionList.getItemListeners()[0].itemStateChanged(new ItemEvent(
            bob.sessionList, ItemEvent.ITEM_STATE_CHANGED, lobby, ItemEvent.SELECTED));
      // Choosing a session copies its name into the session field before any connect.
      assertEquals("lobby", bob.sessionNameTextField.getText());
      connect(ann, "lobby");
      // a double click connects too
      fire(bob.sessionList.getActionListeners());
      // The connect happens on this thread, so the current-session field and the Send button are
      // already updated here.
      assertEquals("lobby", bob.currentSessionTextField.getText());
      assertTrue(bob.sendButton.isEnabled());
      String[] both = {"ann", "bob"};
      // Only ann's list is polled; bob's list is then checked without waiting.
      waitFor("both names in ann's list",
              () -> Arrays.equals(both, ann.clientList.getItems()));
      assertArrayEquals(both, bob.clientList.getItems());

      // ann sends with Enter in the text field and bob with the Send button, so both paths are
      // covered.
      ann.sendTextField.setText("hello");
      fire(ann.sendTextField.getActionListeners());
      bob.sendTextField.setText("hi");
      fire(bob.sendButton.getActionListeners());
      // Each window, the sender's own included, must show both lines in the order they were sent.
      for (ChatApplicationGUI gui : new ChatApplicationGUI[] {ann, bob})
         waitFor("both messages in order", () -> gui.receiveMessagesTextArea.getText().equals(
               "Session lobby: Sender ann->hello\nSession lobby: Sender bob->hi\n"));

      // Disconnecting takes effect at once: Send is disabled and the current session is cleared
      // without any waiting.
      fire(bob.disconnectButton.getActionListeners());
      assertFalse(bob.sendButton.isEnabled());
      assertEquals("", bob.currentSessionTextField.getText());
      waitFor("bob gone from ann's list",
              () -> Arrays.equals(new String[] {"ann"}, ann.clientList.getItems()));
   }

   @Test
   public void connectComplains() throws Exception {
      // An empty client name, with no session set either, is refused before any connect is tried.
      ChatApplicationGUI ann = client("");
      assertEquals("Both Client and Session name must be set.", complaintOf(ann));
      ann.clientNameTextField.setText("ann");
      connect(ann, "lobby");
      // A second window with the same name tries to join the same session.
      ChatApplicationGUI other = client("ann");
      other.sessionNameTextField.setText("lobby");
      assertEquals("Client name in use; choose another name.", complaintOf(other));
      // After the refusal the name field stays editable, so the user can pick another name.
      assertTrue(other.clientNameTextField.isEnabled());
      // app belongs to other, the last window built, so this repeats other's connect and reads the
      // exception type.
      assertEquals(ChatException.CLIENT_NAME_IN_USE, connectError(app));

      // a blank name, and a session that the registry lacks, fail otherwise
      other.clientNameTextField.setText(" ");
      assertNotEquals(ChatException.CLIENT_NAME_IN_USE, connectError(app));
      other.clientNameTextField.setText("eve");
      other.sessionNameTextField.setText("nosuch");
      assertNotEquals(ChatException.CLIENT_NAME_IN_USE, connectError(app));
   }

   @Test
   public void closingTheServerEndsEverySession() throws Exception {
      ChatApplicationGUI ann = client("ann");
      connect(ann, "lobby");
      assertTrue(ann.sendButton.isEnabled());
      // what the window closer does before it exits
      server.chatServer.stopServer();
      server.dispose();
      // Set to null so that the next @Before starts a new server.
      server = null;
      waitFor("ann disconnected", () -> !ann.sendButton.isEnabled()
              && ann.currentSessionTextField.getText().isEmpty()
              && ann.clientList.getItemCount() == 0);
      // Stopping the server also stopped the registry that it ran.
      assertFalse(RegistryFactory.registryExists(Constants.JSDT_IMPLEMENTATION));
      // Polled, because the client's session list empties only after the destroyed sessions are
      // reported.
      waitFor("no sessions listed", () -> ann.sessionList.getItemCount() == 0);
   }

   // Runs start, and returns the frames that it opened.
   private java.util.List<Frame> opened(Runnable start) {
      // Snapshot of the frames that already exist; only frames opened by start remain after
      // removeAll.
      java.util.List<Frame> before = Arrays.asList(Frame.getFrames());
      start.run();
      java.util.List<Frame> frames = new ArrayList<>(Arrays.asList(Frame.getFrames()));
      frames.removeAll(before);
      // Only client windows are recorded, so closeClients never disposes the server window.
      for (Frame frame : frames)
         if (frame instanceof ChatApplicationGUI)
            clients.add(frame);
      return frames;
   }

   private ChatApplicationGUI client(String name) {
      ChatApplicationGUI gui = (ChatApplicationGUI) opened(
            () -> app = new ChatApplication("localhost")).get(0);
      gui.clientNameTextField.setText(name);
      return gui;
   }

   private static void connect(ChatApplicationGUI gui, String session) {
      gui.sessionNameTextField.setText(session);
      fire(gui.connectToSessionButton.getActionListeners());
      // Checked without waiting, since the connect listener finishes its work on the calling
      // thread.
      assertEquals(session, gui.currentSessionTextField.getText());
   }

   private static int connectError(ChatApplication app) {
      try {
         app.connectToSession();
      }
      catch (ChatException ce) {
         return ce.getExceptionType();
      }
      // Reaching this line means the connect succeeded, which every caller counts as a failure.
      throw new AssertionError("connected");
   }

   // Clicks Connect on a thread of its own, since the modal dialog blocks it, and
   // returns the dialog's message.
   private static String complaintOf(ChatApplicationGUI gui) throws Exception {
      Thread click = new Thread(() -> fire(gui.connectToSessionButton.getActionListeners()));
      click.start();
      Dialog[] dialog = new Dialog[1];
      // The showing window owned by the client is taken to be the modal complaint dialog.
      waitFor("a dialog", () -> {
         for (Window window : gui.getOwnedWindows())
            if (window.isShowing())
               dialog[0] = (Dialog) window;
         return dialog[0] != null;
      });
      // The message is read from the dialog's first component, which must be a Label.
      String message = ((Label) dialog[0].getComponent(0)).getText();
      dialog[0].dispose();
      // Once the dialog is disposed, the modal call returns and the click thread ends; the wait is
      // capped at five seconds.
      click.join(5000);
      return message;
   }

   private static void fire(ActionListener[] listeners) {
      // Each listener gets a fresh ACTION_PERFORMED event whose source is the array and whose
      // command is empty.
      for (ActionListener listener : listeners)
         listener.actionPerformed(new ActionEvent(listeners, ActionEvent.ACTION_PERFORMED, ""));
   }

   private static String serverList() {
      // The server window's first component must be its session List; its items are joined into
      // one string such as "[a, b]".
      return Arrays.toString(((List) server.getComponent(0)).getItems());
   }

   private static String stderrOf(Runnable run) {
      PrintStream err = System.err;
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // Autoflush on, so every line printed to System.err is in out by the time run returns.
      System.setErr(new PrintStream(out, true));
      try {
         run.run();
      }
      finally {
         // Restored in finally, so an assertion that fails inside run does not leave System.err
         // captured for later tests.
         System.setErr(err);
      }
      return out.toString();
   }

   private static void waitFor(String what, BooleanSupplier condition) {
      // A ten-second deadline with 50 ms sleeps gives about 200 checks before the wait fails.
      long end = System.currentTimeMillis() + 10000;
      while (!condition.getAsBoolean()) {
         // fail throws an AssertionError, which ends the loop and the test.
         if (System.currentTimeMillis() > end)
            fail("Timed out waiting for " + what);
         try {
            Thread.sleep(50);
         }
         catch (InterruptedException ie) {
            fail("Interrupted");
         }
      }
   }
}
