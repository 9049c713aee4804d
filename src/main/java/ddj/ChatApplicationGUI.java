package ddj;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** This class is a window that lets me send messages about a Channel
    I am in and receive messages from other listeners.
**/
public class ChatApplicationGUI extends Frame implements Runnable
  {
  /**
   * Runnable so that this window can also drive its own session-polling thread.
   */
  private ChatApplication chatApp;

  GridLayout chatGuiGridLayout = new GridLayout();
  Panel talkPanel = new Panel();
  BorderLayout talkPanelBorderLayout = new BorderLayout();
  TextArea receiveMessagesTextArea = new TextArea();
  Panel sendPanel = new Panel();
  BorderLayout sendPanelBorderLayout = new BorderLayout();
  Button sendButton = new Button();
  TextField sendTextField = new TextField();
  Panel controlPanel = new Panel();
  GridLayout controlPanelGridLayout = new GridLayout();
  Panel clientPanel = new Panel();
  BorderLayout clientPanelBorderLayout = new BorderLayout();
  Panel clientListPanel = new Panel();
  BorderLayout clientListPanelBorderLayout = new BorderLayout();
  Label clientListLabel = new Label();
  List clientList = new List();
  Panel sessionPanel = new Panel();
  BorderLayout sessionPanelBorderLayout = new BorderLayout();
  List sessionList = new List();
  Panel clientNamePanel = new Panel();
  BorderLayout clientNamePanelBorderLayout = new BorderLayout();
  Label clientNameLabel = new Label();
  TextField clientNameTextField = new TextField();
  Panel sessionNamePanel = new Panel();
  BorderLayout sessionNamePanelBorderLayout = new BorderLayout();
  TextField sessionNameTextField = new TextField();
  Button disconnectButton = new Button();
  Button connectToSessionButton = new Button();
  Panel currentSessionPanel = new Panel();
  Label sessionLabel = new Label();
  TextField currentSessionTextField = new TextField();
  BorderLayout currentSessionBorderLayout = new BorderLayout();

  /** This constructor takes a reference to the ChatApplication for which
      it is the GUI.
  **/
  public ChatApplicationGUI(ChatApplication app)
    {
    // chatApp must be set before the polling thread starts, since run() calls it straight away.
    this.chatApp = app;
    initialize();
    // set up a background thread that regularly publishes the most current
    // Session list:
    Thread sessionMonitorThread = new Thread(this);
    sessionMonitorThread.setName("SessionMonitorThread");
    // A daemon thread never blocks JVM exit, so it does not need to be stopped.
    sessionMonitorThread.setDaemon(true);
    sessionMonitorThread.start();
    }

  String getClientName()
    {
    return clientNameTextField.getText();
    }

  String getSessionName()
    {
    return sessionNameTextField.getText();
    }

  // I am told to display a message received in my Session:
  void receiveMessage(String text)
    {
    receiveMessagesTextArea.append(text);
    }

  /**
   * synchronized so that overlapping refreshes cannot interleave their removeAll and addItem
   * calls.
   */
  synchronized void setSessions(String[] sessions)
    {
    // just clear it before anything else:
    sessionList.removeAll();
    // A null array leaves the list cleared.
    if (sessions == null)
      return;
    // otherwise:
    for (int i = 0; i < sessions.length; i++)
      sessionList.addItem(sessions[i]);
    }

  /** This method is taking care of regularly fetching the Session list
      and displaying it in the GUI.
  **/
  public void run()
    {
    // Runs for the life of the JVM. An interrupt only starts the next poll early.
    while (true)
      {
      // fetch the list every few seconds and update it:
      setSessions(chatApp.getCurrentSessions());
      try
        {
        // Polls every 4000 ms, that is every 4 seconds.
        Thread.sleep(4000L);
        }
      catch (InterruptedException ie)
        { // skip it, no problem:
        }
      }
    }
  
  /** This method sets the names of the clients listening in
      this Channel.
  **/
  void setClientsInSession(String[] names)
    {
    // clear
    clientList.removeAll();
    // names must not be null. setEndSession() passes an empty array to clear the list.
    for (int i = 0; i < names.length; i++)
      clientList.add(names[i]);
    }

  /** This method initializes the graphical components.
  **/
  private void initialize()
    {
    // close on window close:
    this.addWindowListener(new WindowCloser(this));

    chatGuiGridLayout.setRows(2);
    controlPanelGridLayout.setColumns(2);
    this.setLayout(chatGuiGridLayout);
    controlPanel.setLayout(controlPanelGridLayout);
    sendPanel.setLayout(sendPanelBorderLayout);
    clientNamePanel.setLayout(clientNamePanelBorderLayout);
    sessionPanel.setLayout(sessionPanelBorderLayout);
    clientPanel.setLayout(clientPanelBorderLayout);
    talkPanel.setLayout(talkPanelBorderLayout);
    sessionNamePanel.setLayout(sessionNamePanelBorderLayout);
    clientListPanel.setLayout(clientListPanelBorderLayout);
    currentSessionPanel.setLayout(currentSessionBorderLayout);
    clientNameLabel.setText("Your name:");
    disconnectButton.setLabel("Disconnect From Session");
    connectToSessionButton.setLabel("Connect to Session");
    sessionLabel.setText("Your Session");
    clientListLabel.setText("Clients in your Session");
    this.setTitle("Chat");
    receiveMessagesTextArea.setForeground(Color.blue);
    receiveMessagesTextArea.setBackground(Color.yellow);
    clientList.setBackground(Color.yellow);
    currentSessionTextField.setBackground(Color.yellow);
    sessionList.setBackground(Color.yellow);
    sessionNameTextField.setBackground(Color.yellow);
    currentSessionPanel.setBackground(Color.lightGray);
    clientNamePanel.setBackground(Color.lightGray);
    clientListPanel.setBackground(Color.lightGray);
    receiveMessagesTextArea.setEditable(false);
    currentSessionTextField.setEditable(false);

    // The session name cannot be typed. It is filled only by picking an entry in the session list.
    sessionNameTextField.setEditable(false);
    sessionList.setMultipleMode(false);
    clientList.setMultipleMode(false);

    // Starts in the disconnected state: send controls disabled and grey, no clients shown, no
    // current session.
    setEndSession();

    // now the listeners:
    sessionList.addActionListener(new SessionListActionListener());
    sessionList.addItemListener(new SessionListItemListener());
    connectToSessionButton.addActionListener(new ConnectButtonListener());
    disconnectButton.addActionListener(new DisconnectButtonListener());
    sendButton.setLabel("Send");
    sendTextField.addActionListener(new SendFieldListener());
    sendButton.addActionListener(new SendButtonListener());
    // now the topology of the GUI
    this.add(talkPanel, null);
    talkPanel.add(sendPanel,  BorderLayout.SOUTH);
    sendPanel.add(sendButton,  BorderLayout.EAST);
    sendPanel.add(sendTextField,  BorderLayout.CENTER);
    talkPanel.add(receiveMessagesTextArea, BorderLayout.CENTER);
    this.add(controlPanel, null);
    controlPanel.add(clientPanel, null);
    clientPanel.add(clientNamePanel,  BorderLayout.SOUTH);
    clientNamePanel.add(clientNameLabel, BorderLayout.NORTH);
    clientNamePanel.add(clientNameTextField, BorderLayout.CENTER);
    clientPanel.add(clientListPanel,  BorderLayout.CENTER);
    clientListPanel.add(clientListLabel,  BorderLayout.NORTH);
    clientListPanel.add(clientList, BorderLayout.CENTER);
    controlPanel.add(sessionPanel, null);
    sessionPanel.add(sessionList,  BorderLayout.CENTER);
    sessionPanel.add(sessionNamePanel, BorderLayout.SOUTH);
    sessionNamePanel.add(sessionNameTextField,  BorderLayout.CENTER);
    sessionNamePanel.add(disconnectButton, BorderLayout.SOUTH);
    sessionNamePanel.add(connectToSessionButton, BorderLayout.NORTH);
    sessionPanel.add(currentSessionPanel, BorderLayout.NORTH);
    currentSessionPanel.add(sessionLabel,  BorderLayout.WEST);
    currentSessionPanel.add(currentSessionTextField,  BorderLayout.CENTER);
    this.setSize(new Dimension(600, 600));
    // offset is 0..149, so x is 10..159 and y is 10..39. This staggers several chat windows on one
    // screen.
    int offset = (int)(150 * Math.random());
    this.setLocation(10 + offset, 10 + offset / 5);
    this.setVisible(true);

    clientNameTextField.requestFocus();
    }

  static class WindowCloser extends WindowAdapter
    {
    final ChatApplicationGUI gui;

    public void  windowClosing(WindowEvent ev)
      {
      // disconnect from the session:
      gui.chatApp.disconnect();
      // Disconnect comes first, so the session is closed before the window and JVM go away.
      gui.dispose();
      System.exit(0);
      }

    WindowCloser(ChatApplicationGUI gui)
      {
      this.gui = gui;
      }
    }

  /** Listens to a double click on a list item.
  **/
  class SessionListActionListener implements ActionListener
    {
    public void actionPerformed(ActionEvent ev)
      {
      sessionList_actionPerformed(ev);
      }
    }

  /** Listens to a choice from the list of sessions.
  **/
  class SessionListItemListener implements ItemListener
    {
    // just set the name:
    public void itemStateChanged(ItemEvent event)
      {
      sessionList_itemStateChanged(event);
      }
    }

  /** Listens to a connect button.
  **/
  class ConnectButtonListener implements ActionListener
    {
    public void actionPerformed(ActionEvent event)
      {
      // Calls this GUI's connectToSession(), which checks the fields before delegating to
      // ChatApplication.
      connectToSession();
      }
    }

  /** Listens to a disconnect button.
  **/
  class DisconnectButtonListener implements ActionListener
    {
    public void actionPerformed(ActionEvent event)
      {
      // tell me to do it:
      chatApp.disconnect();
      setEndSession();
      }
    }

  /** Listens to a request to send a message through a return.
  **/
  class SendFieldListener implements ActionListener
    {
    public void actionPerformed(ActionEvent ev)
      {
      sendTextField_actionPerformed(ev);
      }
    }

  /** Listens to a request to send a message through a button click.
  **/
  class SendButtonListener implements ActionListener
    {
    public void actionPerformed(ActionEvent ev)
      {
      // Same handler as the return key in the field. The text is cleared only after a successful
      // send, so failed text stays visible.
      sendTextField_actionPerformed(ev);
      }
    }

  //Action taken when a connect button was pressed:
  private void connectToSession()
    {
    // either there or not:
    if (clientNameTextField.getText().equals("") ||
	sessionNameTextField.getText().equals(""))
      {
      // The check is for exact emptiness. Names made only of blanks pass here and are rejected by
      // ChatApplication after trimming.
      new ComplaintDialog(this, "Both Client and Session name must be set.");
      return;
      }
    // tell me:
    try
      {
      // the client name is fixed once connecting, so disable its field:
      clientNameTextField.setEnabled(false);
      // Any ChatException thrown here skips setStartSession(), so the send controls stay disabled.
      chatApp.connectToSession();
      // OK, connected:
      setStartSession();
      }
    catch (ChatException ce)
      {
      // This type is set only when the wrapped cause is a NameInUseException. Every other failure
      // is only logged.
      if (ce.getExceptionType() == ChatException.CLIENT_NAME_IN_USE)
        {
        // set this back on:
        clientNameTextField.setEnabled(true);
        new ComplaintDialog(this, "Client name in use; choose another name.");
        }
      else
        {
        // other exception:
        System.err.println("Exception in connecting to Session: " + ce);
        ce.printStackTrace();
        }
      }
    }

  // when a session has started:
  void setStartSession()
    {
    sendButton.setEnabled(true);    
    sendTextField.setEnabled(true);    
    sendTextField.setBackground(Color.white);
    // set the name of the Session:
    currentSessionTextField.setText(chatApp.getCurrentSession());
    }

  // after a Session has been left or killed:
  void setEndSession()
    {
    sendButton.setEnabled(false);    
    sendTextField.setEnabled(false);    
    sendTextField.setBackground(java.awt.Color.darkGray);
    // clear all fields:
    setClientsInSession(new String[0]);
    currentSessionTextField.setText("");
    }

  //Action taken when a list field was pushed:
  void sessionList_actionPerformed(ActionEvent actionEvent)
    {
    String sessionChosen = sessionList.getSelectedItem();
    sessionNameTextField.setText(sessionChosen);
    // A double click both selects the session name and connects to it.
    this.connectToSession();
    }

  // just one of the items is highlighted:
  void sessionList_itemStateChanged(ItemEvent event)
    {
    // For a java.awt.List, the ItemEvent item is the Integer index of the clicked entry, not its
    // text.
    int clickedItem = ((Integer)event.getItem()).intValue();
    String s = sessionList.getItem(clickedItem);
    sessionNameTextField.setText(s);
    }

  //Action taken when a send button was pushed:
  void sendTextField_actionPerformed(ActionEvent actionEvent)
    {
    // send this:
    try
      {
      // try it:
      chatApp.sendMessage(sendTextField.getText());
      // clear the view for the next guy:
      sendTextField.setText("");
      }
    catch (ChatException ce)
      {
      // interesting...
      System.err.println("Exception in sending message " 
          + sendTextField.getText() + "; Exception " + ce);
      }
    }

  /** Internal class for complaint dialogs.
  **/
  private static class ComplaintDialog extends Dialog
    {
    final ChatApplicationGUI owner;

    ComplaintDialog(ChatApplicationGUI owner, String message)
      {
      // modal dialog:
      super(owner, "Click OK to Continue", true);
      this.owner = owner;
      this.setSize(300, 150);
      this.setLocation(500, 200);
      // show this message:
      Label label = new Label(message);
      label.setFont(new Font("Dialog", Font.PLAIN, 14));
      Button button = new Button("OK");
      button.setFont(new Font("Dialog", Font.PLAIN, 18));
      button.addActionListener(new OkButtonListener());
      this.addWindowListener(new DialogWindowCloser(this));
      this.add(label, BorderLayout.CENTER);
      this.add(button, BorderLayout.SOUTH);
      // For a modal dialog this call blocks until the dialog is disposed by OK or by closing its
      // window.
      this.setVisible(true);
      }
    
    class OkButtonListener implements ActionListener
      {
      public void actionPerformed(ActionEvent event)
        {
        ComplaintDialog.this.dispose();
        }
      }

    // for when the dialog window is closed:
    static class DialogWindowCloser extends WindowAdapter
      {
      final ComplaintDialog dialog;

      public void windowClosing(WindowEvent ev)
        {
        dialog.dispose();
        }

      DialogWindowCloser(ComplaintDialog dialog)
        {
        this.dialog = dialog;
        }
      }
    }
  }
