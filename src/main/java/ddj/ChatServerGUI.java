package ddj;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** The GUI window of the chat server, just to let the owner of this server
    know what's going on.  Closing the window kills the server and exits
    the JVM.
**/
class ChatServerGUI extends Frame 
  {
  private List list;
  DDJChatServer chatServer;
  Panel controlPanel = new Panel();
  Button addSessionButton = new Button();
  TextField addSessionTextField = new TextField();

  /** Just tell me which server it belongs to.
  **/
  public ChatServerGUI(DDJChatServer server)
    {
    super("Chat Server");
    this.chatServer = server;
    this.initialize();
    }

  /** Front-end initialization.
  **/
  private void initialize()
    {
    this.setSize(400, 600);
    this.setLocation(600, 50);
    controlPanel.setLayout(new BorderLayout());
    controlPanel.setBackground(Color.yellow);
    addSessionButton.setLabel("Add Session:");
    addSessionButton.addActionListener(new AddSessionButtonListener());
    addSessionTextField.setBackground(Color.white);
    addSessionTextField.addActionListener(new AddSessionFieldListener());
    controlPanel.add(addSessionButton, BorderLayout.WEST);
    controlPanel.add(addSessionTextField, BorderLayout.CENTER);
    // Shows 30 rows and allows one selection. New session URLs are appended below, and the list
    // scrolls when it grows longer.
    list = new List(30, false);
    list.setBackground(Color.yellow);
    this.add(list, BorderLayout.CENTER);
    this.add(controlPanel, BorderLayout.NORTH);
    // Closing this window stops the server and then exits the JVM.
    this.addWindowListener(new ServerWindowCloser(this));
    this.setVisible(true);
    }

  class AddSessionButtonListener implements ActionListener
    {
    public void actionPerformed(ActionEvent ev)
      {
      // Both the button and the return key pass the field text as typed, with no trimming or empty
      // check here.
      chatServer.startSessionIfNeeded(addSessionTextField.getText());
      }
    }

  class AddSessionFieldListener implements ActionListener
    {
    public void actionPerformed(ActionEvent ev)
      {
      chatServer.startSessionIfNeeded(addSessionTextField.getText());
      }
    }

  static class ServerWindowCloser extends WindowAdapter
    {
    final ChatServerGUI gui;

    public void  windowClosing(WindowEvent ev)
      {
      // The server is stopped before System.exit, so its shutdown work runs while the JVM is still
      // up.
      gui.chatServer.stopServer();
      System.exit(0);
      }

    ServerWindowCloser(ChatServerGUI gui)
      {
      this.gui = gui;
      }
    }

  /** This only gets called internally to import the name of a new Session.
      Never throws any exception:  it is assumed that it is a good List.
  **/
  void addSession(String sessionUrl)
    {
    // unlimited number of Sessions---this is gonna scroll:
    list.addItem(sessionUrl);
    }
  }
