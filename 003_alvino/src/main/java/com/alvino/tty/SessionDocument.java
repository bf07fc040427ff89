/*
 * Hosts one terminal session as a workspace document: the constructor stacks piped views (a
 * connection record, an SSH view or a plain session channel, then a console panel) and registers
 * itself and a controller as listeners. Commands travel down that listener list through request
 * until one listener answers, and shell events are broadcast back through notify to this
 * document's onEvent, which updates the tab icon, status text and local echo. Connecting reads
 * host and port from a login profile and can ask an Informix database for the real host. It then
 * logs in through the controller and opens the channel. Display settings from the profile travel
 * the same request path, and the class also supplies copy, paste, reconnect and close actions, a
 * lazily built menu and keep-alive hooks.
 */
package com.alvino.tty;

import com.alvino.common.Folders;
import com.alvino.global.KeepAliveManager;
import com.alvino.global.KeepAliveSubject;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.informix.InformixDriver;
import com.alvino.ifxstudio.options.GeneralOptions;
import com.alvino.servermanager.IconLoader2;
import com.alvino.shell.HostEntry;
import com.alvino.shell.ResourceEntry;
import com.alvino.shellop.DataChannel;
import com.alvino.shellop.ShellOperations;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class SessionDocument
  extends PanelDocument
  implements TerminalHost, ResizeCallback, ShellListener, AncestorListener, KeepAliveSubject
{
  /**
   * Set to true at class load and cleared after the first SSH-capable document logs its view
   * choice, so the log line and the option override run once per class load.
   */
  private static boolean logOnce;
  public static String fontSizeKey;
  /**
   * Action codes are taken from ActionPool when the class loads and are compared in
   * isActionSupported, isActionEnabled and performAction.
   */
  static int reconnectActionCode;
  static int closeActionCode;
  private static Icon idleIcon;
  private static Icon closedIcon;
  private static Icon busyIcon;
  private static Icon connectedIcon;
  private static StudioAction reconnectAction;
  private static StudioAction closeAction;
  /**
   * Shared by every instance and returned as is by getSupportedActions.
   */
  private static StudioAction[] actions;
  
  /**
   * ChangeListeners told by notifyChange; separate from terminalListeners, which serve request and
   * notify.
   */
  private Vector listeners = new Vector();
  /**
   * Ordered list walked by request and notify; the constructor adds this document first and the
   * controller second, so the document gets the first chance to answer.
   */
  private Vector terminalListeners = new Vector();
  /**
   * Views in the order added; each new view's sink is set to the one added before it.
   */
  private Vector viewStack = new Vector();
  BorderLayout layout = new BorderLayout();
  private LoginProfile profile;
  private String tabTitle = "";
  /**
   * Stays true until resize sees the first positive width and height.
   */
  private boolean pendingResize = true;
  private String statusText;
  private Component focusComponent;
  private Icon icon;
  /**
   * False until applyProfileSettings has run once for the current profile; connect clears it when
   * the profile changes.
   */
  private boolean profileApplied;
  private TerminalBase activeView;
  private SessionChannel sessionChannel;
  private TerminalPanel consolePanel;
  /**
   * Always the first view stacked, and the source of isConnected.
   */
  private TableRecord connection;
  private IndexDefinition controller;
  private JMenu topMenu;
  
  // string table, decoded once at class load
  private static String[] messages = { decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
    decodeString(decodeChars("")), decodeString(decodeChars("")) };
  
  /**
   * Runs after the messages initializer above, because static initializers run in textual order;
   * the actions below read entries 87 to 91 from that table.
   */
  static
  {
    logOnce = true;
    fontSizeKey = decodeString(decodeChars(""));
    
    reconnectActionCode = ActionPool.newCode();
    closeActionCode = ActionPool.newCode();
    
    idleIcon = IconLoader2.getIcon(decodeString(decodeChars("")));
    
    closedIcon = IconLoader2.getIcon(decodeString(decodeChars("")));
    
    busyIcon = IconLoader2.getIcon(decodeString(decodeChars("")));
    
    connectedIcon = IconLoader2.getIcon(decodeString(decodeChars("")));
    
    reconnectAction = new StudioAction(reconnectActionCode, messages[87], messages[90], null, 
      IconLoader2.getIcon(messages[88]), (KeyStroke)null);
    
    closeAction = new StudioAction(closeActionCode, messages[89], messages[91], null, (Icon)null, (KeyStroke)null);
    actions = new StudioAction[] { reconnectAction, closeAction };
  }
  
  public SessionDocument(LoginProfile loginProfile)
  {
    // The static flag is copied into a local; the branches below take the !bool path as the usual
    // case.
    boolean bool = TerminalBase.enabled;
    try
    {
      
      initLayout();
      profile = loginProfile;
      tabTitle = ShellOperations.getTitle(loginProfile);
      // Sets the inherited status field directly; setStatus isn't used because the document isn't
      // displayed yet.
      status = (messages[33] + tabTitle + messages[31]);
      ResourceEntry shellType = ShellOperations.getShellType(loginProfile);
      // Connection type comes from the profile parameter messages[12], defaulting to messages[11];
      // only messages[41] selects the SSH branch.
      String connectionType = loginProfile.getParameterValue(messages[12], messages[11]);
      boolean isSsh = messages[41].equals(connectionType);
      // Registered before the controller so request offers each command to this document first.
      addListener(this);
      connection = new TableRecord(this, messages[43], connectionType);
      addView(connection);
      
      if (!bool) {
        if (isSsh)
        {
          String sshSetting = Folders.getConfigProperty(messages[48]);
          boolean useNewSsh = GeneralOptions.useNewSSH2.boolValue();
          boolean newSshFound = true;
          // When nothing is stored, both sshSetting and storedSetting fall back to messages[35],
          // so sshSetting is non-null by the time it is lower-cased.
          String storedSetting = Folders.getConfigProperty(messages[48]);
          if (storedSetting == null)
          {
            storedSetting = messages[35];
            sshSetting = storedSetting;
          }
          // option value as read, for the log line below
          boolean useNewSshOption = useNewSsh;
          String name = sshSetting.toLowerCase();
          if (name.equals(messages[47]))
          {
            // Only the first SSH document per class load turns the useNewSSH2 option off; later
            // documents keep the option as read.
            if (logOnce)
            {
              GeneralOptions.useNewSSH2.setValue(false);
              useNewSsh = false;
            }
          }
          name = messages[42];
          try
          {
            // Probes whether the class named by messages[42] can be loaded; newSshFound records
            // the outcome.
            Class.forName(name);
          }
          catch (ClassNotFoundException e)
          {
            newSshFound = false;
          }
          String setting = sshSetting;
          boolean useNewView;
          // A setting equal to messages[37] chooses the new view whenever its class loads;
          // otherwise the option must also be on. Example: option true but class missing gives
          // useNewView false and a TerminalChannel.
          if ((setting != null) && (setting.toLowerCase().equals(messages[37]))) {
            useNewView = newSshFound;
          }
          else {
            useNewView = (useNewSsh) && (newSshFound);
          }
          if (useNewView) {
            name = messages[39];
            activeView = new TextCellRenderer(this, messages[51], shellType);
            addView(activeView);
          }
          else
          {
            name = messages[50];
            activeView = new TerminalChannel(this, messages[51], shellType);
            addView(activeView);
          }
          if (logOnce)
          {
            System.out.println(messages[45] + name + messages[44] + sshSetting + messages[40] + useNewSshOption + messages[34] + newSshFound);
            logOnce = false;
          }
          icon = connectedIcon;
        }
        else {
          addView(sessionChannel = new SessionChannel(this, messages[36]));
          icon = closedIcon;
        }
      }
      else {
        icon = closedIcon;
      }
      // The controller joins the listener list and is then stacked with the console panel as the
      // last view.
      addListener(controller = new IndexDefinition(this, messages[46]));
      addView(consolePanel = new TerminalPanel(this, messages[49]));
      if (!bool)
      {
        if (controller != null)
        {
          // Attaches the connection record and, on the non-SSH path, the session channel's data
          // channel before initialize is called.
          controller.attach((DataChannel) connection);
          if (sessionChannel != null) {
            controller.attach(sessionChannel.getChannel());
          }
          controller.initialize();
        }
        // Runs while profileApplied is still false, so the first pass takes the messages[80]
        // default branch for messages[68].
        applyProfileSettings();
        focusComponent = consolePanel.getViewComponent();
        add(focusComponent, messages[38]);
        // ancestorAdded then gives the console panel focus whenever the document is added to a
        // shown hierarchy.
        addAncestorListener(this);
      }
      KeepAliveManager.registerSession(this);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Target of notify for the events this document handles; with the flag clear each case returns
   * after its own work, so cases don't fall through.
   */
  public void onEvent(int eventId, Object param)
  {
    boolean bool = TerminalBase.enabled;
    switch (eventId)
    {
    case 101: 
      consolePanel.getEmulator().setLocalEcho(true);
      return;
    case 4003: 
      resetConnection();
      if (!bool) {
        return;
      }
    case 114: 
      showReadyStatus();
      if (!bool) {
        return;
      }
    case 115: 
      showIdleStatus();
      if (!bool) {
        return;
      }
    case 103: 
      // For event 103, local echo is turned off afterwards only outside secure mode.
      onConnectionOpened();
      if ((!bool) && (isSecureMode())) {
        return;
      }
      consolePanel.getEmulator().setLocalEcho(false);
      if (!bool) {
        return;
      }
    case 102: 
    case 104: 
      // Events 102 and 104 both mean the connection closed; onConnectionClosed already restores
      // local echo.
      onConnectionClosed();
      if (!bool) {
        return;
      }
      consolePanel.getEmulator().setLocalEcho(true);
      return;
    default: 
      return;
    }
  }
  
  public String getSessionKind() {
    // Part of the keep-alive ID, so SSH-view sessions and channel sessions get different IDs for
    // the same title.
    return activeView != null ? messages[11] : messages[14];
  }
  
  private boolean hasActiveView() {
    return activeView != null;
  }
  
  private boolean isSecureMode()
  {
    // An absent messages[30] parameter defaults to messages[29], which matches itself, so a
    // profile without that parameter counts as secure mode.
    return messages[29].equalsIgnoreCase(profile.getParameterValue(messages[30], messages[29]));
  }
  
  private void showReadyStatus() {
    boolean bool = TerminalBase.enabled;
    if (!bool)
    {
      if (isSecureMode()) {
        return;
      }
      // Echo is switched on only outside secure mode, but the status text changes in both cases.
      consolePanel.getEmulator().setLocalEcho(true);
    }
    setStatus(messages[7]);
  }
  
  private void showIdleStatus() {
    consolePanel.getEmulator().setLocalEcho(false);
    setStatus(messages[15]);
  }
  
  /**
   * The inherited status field updates at once; the visible update runs now on the event thread,
   * or is queued through StatusUpdater from any other thread.
   */
  private void setStatus(String text) {
    boolean bool = TerminalBase.enabled;
    status = text;
    if (!bool)
    {
      if (SwingUtilities.isEventDispatchThread())
      {
        applyStatus(text);
        return;
      }
    }
    SwingUtilities.invokeLater(new StatusUpdater(this, text));
  }
  
  /**
   * Records the text, tells ChangeListeners, fires the document change and asks the workspace to
   * repaint this document's status.
   */
  private void applyStatus(String text) {
    statusText = text;
    status = text;
    notifyChange(this);
    fireDocumentChange();
    workspace.updateStatus(this);
  }
  
  /**
   * Collects the profile's display settings into Properties, each with a default, and sends them
   * down the listener chain as one IndexKey command.
   */
  void applyProfileSettings() {
    boolean bool = TerminalBase.enabled;
    if (profile == null) {
      return;
    }
    Properties properties = new Properties();
    properties.setProperty(messages[54], profile.getParameterValue(messages[82], messages[67]));
    
    String color = profile.getParameterValue(messages[79], messages[77]);
    try
    {
      // Color.decode is only a check; a value it can't parse, such as a colour name, is replaced
      // by the default messages[77]. The same check follows for messages[75].
      Color.decode(color);
    }
    catch (Exception e)
    {
      color = messages[77];
    }
    String otherColor = profile.getParameterValue(messages[75], messages[60]);
    try
    {
      Color.decode(otherColor);
    }
    catch (Exception e)
    {
      otherColor = messages[60];
    }
    properties.setProperty(messages[73], color);
    properties.setProperty(messages[76], otherColor);
    
    // On the first pass after a profile change messages[68] always gets the default; later passes
    // use the profile value only when a controller exists.
    if ((!bool) && (!profileApplied)) {
      properties.setProperty(messages[68], messages[80]);
    }
    else {
      String value = profile.getParameterValue(messages[62], messages[80]);
      if ((!bool) && (controller != null)) {
        properties.setProperty(messages[68], value);
      }
    }
    
    if (!bool) {
      profileApplied = true;
      properties.setProperty(messages[64], profile.getParameterValue(messages[84], messages[69]));
      
      try
      {
        // Example: a system font size of 12 gives "13" as the default when the profile lacks
        // fontSizeKey.
        String defaultFontSize = Integer.toString(GUIDefaults.getSystemFontSize() + 1);
        String fontSize = profile.getParameterValue(fontSizeKey, defaultFontSize);
        properties.setProperty(messages[57], fontSize);
      }
      catch (Exception e)
      {
        profile.getParameterValue(fontSizeKey, messages[61]);
      }
    }
    
    int style = 0;
    try
    {
      // An absent or non-numeric value leaves style at 0.
      style = Integer.parseInt(profile.getParameterValue(messages[72], ""));
    }
    catch (Exception e) {}
    
    String styleName;
    // Bit 1 and bit 2 pick the style name: 3 gives messages[55], 1 gives messages[66], 2 gives
    // messages[59], 0 gives messages[65].
    if (((style & 0x1) != 0) && ((style & 0x2) != 0)) {
      styleName = messages[55];
    } else if ((style & 0x1) != 0) {
      styleName = messages[66];
    } else if ((style & 0x2) != 0) {
      styleName = messages[59];
    } else {
      styleName = messages[65];
    }
    
    String value = profile.getParameterValue(messages[58], "");
    
    properties.setProperty(messages[56], value != null ? !value.equals("") ? "" : "" : "");
    
    value = profile.getParameterValue(messages[78], "");
    
    properties.setProperty(messages[52], value != null ? !value.equals("") ? "" : "" : "");
    
    properties.setProperty(messages[83], styleName);
    
    properties.setProperty(messages[81], profile.getParameterValue(messages[71], messages[63]));
    
    properties.setProperty(messages[70], profile.getParameterValue(messages[74], messages[53]));
    
    properties.setProperty(messages[86], messages[85]);
    
    SettingsProperties settings = new SettingsProperties(properties);
    // Passed through request, so the first listener returning non-null handles the settings.
    request(new IndexKey(settings));
  }
  
  /**
   * Returns whether the connection is up right after the attempt; the new SSH view opens directly
   * and reports its own success or failure instead.
   */
  public boolean connectTo(String host, int port)
  {
    boolean bool = TerminalBase.enabled;
    setStatus(messages[33] + host + messages[31]);
    if ((!bool) && 
      (activeView != null))
    {
      if ((!bool) && ((activeView instanceof TextCellRenderer))) {
        try
        {
          ((TextCellRenderer)activeView).open(host, port);
          return true;
        }
        catch (Exception e)
        {
          System.out.println(messages[32] + e.getMessage());
          return false;
        }
      }
    }
    
    if (!bool) {
      // Other views connect through a ConnectCommand sent down the listener chain, and the
      // connection record is then asked for its state.
      request(new ConnectCommand(host, port));
    }
    return connection.isConnected();
  }
  
  /**
   * With the flag clear, views that aren't a Pipe are not stacked. Each stacked view's sink is the
   * previous last view, so the chain ends at the connection record.
   */
  private void addView(TerminalBase view) {
    boolean bool = TerminalBase.enabled;
    if (!bool)
    {
      if (!(view instanceof Pipe)) {
        return;
      }
    }
    if (viewStack.size() > 0) {
      Pipe previous = (Pipe)viewStack.lastElement();
      ((Pipe)view).setSink(previous);
    }
    viewStack.addElement(view);
  }
  
  private void initLayout() throws Exception
  {
    setLayout(layout);
  }
  
  public void addListener(Listener listener) {
    terminalListeners.addElement(listener);
  }
  
  /**
   * Offers the event to each listener in registration order and stops at the first non-null
   * result; returns null when none answers or event is null.
   */
  public Object request(TerminalEvents event) {
    boolean bool = TerminalBase.enabled;
    if ((event != null) && 
      (!bool)) {
      if ((bool) || (terminalListeners != null))
      {
        Object result = null;
        Enumeration elements = terminalListeners.elements();
        while ((!bool) && 
          (result == null) && 
          (!bool) && 
          (elements.hasMoreElements()))
          result = event.handle((Listener)elements.nextElement());
        return result;
      }
    }
    return null;
  }
  
  /**
   * Broadcasts to every registered listener that implements ShellListener, this document included,
   * so its onEvent sees its own notifications.
   */
  public void notify(int eventId, Object param)
  {
    boolean bool = TerminalBase.enabled;
    Enumeration elements = terminalListeners.elements();
    while (elements.hasMoreElements()) {
      Listener listener = (Listener)elements.nextElement();
      if (!(listener instanceof ShellListener)) {
        continue;
      }
      ((ShellListener)listener).onEvent(eventId, param);
      if (bool) {
        break;
      }
    }
  }
  
  public void loadObject(StudioNode node, int nodeIndex) throws Exception
  {
    connect(ShellOperations.getProfile(node));
    // Focus is requested later on the event thread, after the connect call has returned.
    SwingUtilities.invokeLater(new FocusRequester(this));
  }
  
  public boolean connect(LoginProfile loginProfile) throws Exception {
    boolean bool = TerminalBase.enabled;
    if (!bool)
    {
      // Compared by identity; a different profile object resets profileApplied so its settings are
      // applied in full.
      if (loginProfile != profile) {
        profile = loginProfile;
        profileApplied = false;
        applyProfileSettings();
      }
    }
    String host = loginProfile.getParameterValue(messages[20]);
    // A port suffix is dropped, e.g. "db1:9088" becomes "db1".
    int i = host.indexOf(':');
    if (i >= 0) {
      host = host.substring(0, i);
    }
    // The messages[22] host replaces the host only when messages[24] is exactly "true" and the
    // alternative is non-empty.
    boolean useOtherHost = Boolean.TRUE.toString().equals(loginProfile.getParameterValue(messages[24]));
    if (useOtherHost)
    {
      String otherHost = loginProfile.getParameterValue(messages[22]);
      if ((otherHost != null) && (otherHost.length() > 0)) {
        host = otherHost;
      }
    }
    // The tab title keeps this host even if the database lookup below replaces host.
    tabTitle = host;
    int port = ShellOperations.getPort(loginProfile);
    
    String userName = ShellOperations.getUserName(loginProfile);
    String password = ShellOperations.getPassword(loginProfile);
    String loginSetting = loginProfile.getParameterValue(messages[28]);
    // For the host name messages[17], a database session is opened to look up the real host and a
    // login setting; an SQLException aborts the connect with false.
    if (host.equals(messages[17]))
      try
      {
        DatabaseSession session = ConnectionManager.createSession(
          new InformixDriver().getClass(), loginProfile, true);
        
        DatabaseAccessor accessor = session.createAccessor(messages[25]);
        ResultSet resultSet = accessor.executeResults(messages[18]);
        
        String queriedHost = "";
        // Only the last row's first column is kept; with no rows the host becomes an empty string.
        while (resultSet.next()) {
          queriedHost = resultSet.getString(1);
        }
        resultSet.close();
        host = queriedHost;
        resultSet = accessor.executeResults(messages[27]);
        while (resultSet.next()) {
          loginSetting = resultSet.getString(1).trim();
        }
        resultSet.close();
        session.disconnect();
      } catch (SQLException e) {
        e.printStackTrace();
        return false;
      }
    Properties properties = new Properties();
    properties.setProperty(messages[21], loginSetting);
    properties.setProperty(messages[23], loginProfile.getParameterValue(messages[19]));
    properties.setProperty(messages[16], loginProfile.getParameterValue(messages[26]));
    if ((!bool) && (controller != null)) {
      // The controller logs in before the channel opens, using HostEntry's value for the tab
      // title.
      controller.login(userName, password, loginProfile, properties, HostEntry.forName(tabTitle).getValue());
    }
    
    return connectTo(host, port);
  }
  
  public void connectInBackground(LoginProfile loginProfile) {
    // Runs a LoginThread so the caller's thread doesn't wait for the connection.
    new LoginThread(this, messages[5], loginProfile).start();
  }
  
  public boolean isConnected() {
    return connection.isConnected();
  }
  
  public String getTabTitle() {
    return tabTitle;
  }
  
  public Icon getIcon(int size) {
    return icon;
  }
  
  /**
   * The prefix is the profile's connection type, or messages[10] without a profile, joined to the
   * tab title by messages[9].
   */
  public String getMenuTitle() {
    boolean bool = TerminalBase.enabled;
    String str;
    if (!bool)
    {
      if (profile == null) {
        str = messages[10];
      }
      else
        str = profile.getParameterValue(messages[12], messages[11]);
    }
    else {
      str = profile.getParameterValue(messages[12], messages[11]);
    }
    return str + messages[9] + tabTitle;
  }
  
  /**
   * With the flag clear, copy, paste, close and reconnect are supported, and any other code is
   * not.
   */
  public boolean isActionSupported(int actionCode) {
    boolean bool = TerminalBase.enabled;
    if (!bool) {
      switch (actionCode)
      {
      case ActionPool.EDIT_COPY: 
      case ActionPool.EDIT_PASTE: 
        return true;
      }
    }
    if (!bool) {
      if ((actionCode != closeActionCode) && (actionCode != reconnectActionCode)) {
        return false;
      }
      return true;
    }
    return (actionCode & 0x1) != 0;
  }
  
  /**
   * Copy, paste and close are always enabled; reconnect needs a profile to re-apply.
   */
  public boolean isActionEnabled(int actionCode) {
    boolean bool = TerminalBase.enabled;
    if (!bool) {
      switch (actionCode)
      {
      case ActionPool.EDIT_COPY: 
        return true;
      case ActionPool.EDIT_PASTE: 
        return true;
      }
    }
    if ((!bool) && 
      (actionCode == closeActionCode)) {
      return true;
    }
    if ((bool) || 
      (actionCode == reconnectActionCode)) {
      return profile != null;
    }
    return false;
  }
  
  /**
   * Returns 1 when the action was handled and 0 otherwise.
   */
  public int performAction(int actionCode)
  {
    boolean bool = TerminalBase.enabled;
    if (!bool) {
      switch (actionCode)
      {
      case ActionPool.EDIT_COPY: 
        consolePanel.copyTo(Toolkit.getDefaultToolkit()
          .getSystemClipboard());
        return 1;
      case ActionPool.EDIT_PASTE: 
        consolePanel.pasteFrom(Toolkit.getDefaultToolkit()
          .getSystemClipboard());
        return 1;
      }
    }
    if (!bool) {
      if (actionCode == reconnectActionCode) {
        confirmReconnect();
        return 1;
      }
    }
    if ((bool) || (actionCode == closeActionCode)) {
      closeSession();
      return 1;
    }
    return 0;
  }
  
  /**
   * Settings are re-applied only when KeyDialogs.showSettings returns true.
   */
  private void confirmReconnect() {
    boolean bool = TerminalBase.enabled;
    if ((bool) || (KeyDialogs.showSettings(profile, this)))
      applyProfileSettings();
  }
  
  /**
   * The controller is shut down in the finally block, so it stops even when disconnecting throws.
   */
  private void closeSession() {
    try {
      consolePanel.stop();
      // Event 119 is broadcast through the console panel's host before the connection record
      // disconnects.
      consolePanel.host.notify(119, null);
      connection.disconnect();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (controller != null) {
        controller.shutdown();
      }
    }
  }
  
  public StudioAction[] getSupportedActions() {
    return actions;
  }
  
  public boolean hasTopLevelMenu() {
    return true;
  }
  
  /**
   * Built once and cached; later calls return the same menu.
   */
  public JMenu getTopLevelMenu() {
    boolean bool = TerminalBase.enabled;
    if ((bool) || (topMenu != null))
      return topMenu;
    topMenu = new JMenu(messages[2]);
    topMenu.setMnemonic('T');
    JMenuItem reconnectItem = topMenu.add(reconnectAction.toMenuItem());
    if (!bool)
      reconnectItem.addActionListener(new ReconnectAction(this));
    topMenu.add(closeAction.toMenuItem()).addActionListener(new DisconnectAction(this));
    topMenu.add(new JMenuItem("")).addActionListener(new ClearActionListener(consolePanel));
    topMenu.add(new JMenuItem("")).addActionListener(new ResetActionListener(consolePanel));
    topMenu.add(new JMenuItem("")).addActionListener(new SearchActionListener(consolePanel));
    
    return topMenu;
  }
  
  public void documentClosed() {
    closeSession();
    super.documentClosed();
  }
  
  public void setVisible(boolean visible) {
    super.setVisible(visible);
  }
  
  public void setBounds(int x, int y, int width, int height) {
    super.setBounds(x, y, width, height);
  }
  
  /**
   * Only the first call with positive width and height asks the controller to refresh the size;
   * e.g. a call with width 0 is ignored and leaves the resize pending.
   */
  public void resize(int x, int y, int width, int height) {
    if (width <= 0) {
      return;
    }
    if (height <= 0) {
      return;
    }
    // only the first real size is passed on
    if (!pendingResize) {
      return;
    }
    pendingResize = false;
    if (controller != null) {
      controller.refreshSize();
    }
  }
  
  public void addChangeListener(ChangeListener listener) {
    listeners.add(listener);
  }
  
  public void removeChangeListener(ChangeListener listener) {
    listeners.remove(listener);
  }
  
  /**
   * The listener count is read once; a listener that throws is printed and the others are still
   * called.
   */
  void notifyChange(Object source) {
    boolean bool = TerminalBase.enabled;
    getWorkspace().resetCurrentDocument();
    int i = 0;
    int j = listeners.size();
    while (i < j) {
      try {
        ((ChangeListener)listeners.get(i)).stateChanged(new ChangeEvent(
          this));
      } catch (Exception e) {
        e.printStackTrace();
      }
      i++;
      if (bool) {
        break;
      }
    }
  }
  
  public Object getStatus() {
    return statusText;
  }
  
  public void setStatusMessage(String text) {
    statusText = text;
  }
  
  /**
   * Marks the controller ready, then shows messages[3] in secure mode or messages[4] otherwise;
   * nothing happens without a controller.
   */
  public void resetConnection()
  {
    boolean bool = TerminalBase.enabled;
    if (!bool)
    {
      if (controller == null) {
        return;
      }
    }
    controller.setReady(true);
    if (!bool)
    {
      if (isSecureMode()) {
        setStatus(messages[3]);
        return;
      }
    }
    setStatus(messages[4]);
  }
  
  public void ancestorAdded(AncestorEvent event)
  {
    focusComponent.requestFocus();
  }
  
  public void ancestorRemoved(AncestorEvent event) {}
  
  public void ancestorMoved(AncestorEvent event) {}
  
  /**
   * Joins messages[6], the tab title and the session kind.
   */
  public String getKeepAliveID()
  {
    return messages[6] + tabTitle + "" + 
      getSessionKind();
  }
  
  /**
   * Enabled only when the messages[0] parameter is exactly "true"; "TRUE" or a missing value
   * disables it.
   */
  public boolean isKeepAliveEnabled() {
    if (profile == null) {
      return false;
    }
    String str = null;
    str = profile.getParameterValue(messages[0]);
    return Boolean.TRUE.toString().equals(str);
  }
  
  /**
   * Returns 0 when keep-alive is off, the value is missing or it isn't an integer, e.g. "abc".
   */
  public int getKeepAliveInterval() {
    if (profile == null) {
      return 0;
    }
    String str = null;
    if (Boolean.TRUE.toString().equals(
      profile.getParameterValue(messages[0])))
      try {
        str = profile.getParameterValue(messages[1], "");
        return Integer.parseInt(str);
      } catch (Exception e) {
        return 0;
      }
    return 0;
  }
  
  /**
   * An SSH view reconnects, a session channel pings, and a failure unregisters the session so the
   * manager stops calling it.
   */
  public void performKeepAliveAction() {
    try {
      if (activeView != null) {
        activeView.connect();
        return;
      }
      if (sessionChannel == null) {
        return;
      }
      sessionChannel.session.ping();
    }
    catch (IOException e)
    {
      KeepAliveManager.unregisterSession(this);
      e.printStackTrace();
    }
  }
  
  /**
   * The icon depends on whether an SSH view exists; the status text depends on secure mode.
   */
  public void onConnectionOpened() {
    boolean bool = TerminalBase.enabled;
    icon = (hasActiveView() ? busyIcon : idleIcon);
    if ((!bool) && (isSecureMode())) {
      setStatus(messages[13]);
    }
    else {
      setStatus(messages[4]);
    }
    fireDocumentChange();
  }
  
  /**
   * Restores local echo, shows messages[8] and leaves keep-alive, since a closed session has
   * nothing to keep alive.
   */
  public void onConnectionClosed() {
    icon = (hasActiveView() ? connectedIcon : closedIcon);
    getWorkspace().updateStatus(this);
    consolePanel.getEmulator().setLocalEcho(true);
    setStatus(messages[8]);
    fireDocumentChange();
    
    KeepAliveManager.unregisterSession(this);
  }
  
  /**
   * The tab icon refresh is queued on the event thread after the base notification.
   */
  public void fireDocumentChange() {
    super.fireDocumentChange();
    SwingUtilities.invokeLater(new TabIconUpdater(this));
  }
  
  /**
   * Static accessors give other classes in the package access to private state and methods of a
   * given document.
   */
  static void applyStatusTo(SessionDocument document, String text) {
    document.applyStatus(text);
  }
  
  static Component getFocusComponent(SessionDocument document) {
    return document.focusComponent;
  }
  
  static void reconnectIfConfirmed(SessionDocument document) {
    document.confirmReconnect();
  }
  
  static void closeSessionOf(SessionDocument document) {
    document.closeSession();
  }
  
  static StudioWorkspace getWorkspaceOf(SessionDocument document) {
    return document.workspace;
  }
  
  static StudioWorkspace getWorkspaceFrom(SessionDocument document) {
    return document.workspace;
  }
  
  static Icon getIconOf(SessionDocument document) {
    return document.icon;
  }
  
  /**
   * Returns the array unchanged unless it holds exactly one character, which is XORed with 0x18;
   * an empty array is returned at once.
   */
  private static char[] decodeChars(String paramString) {
    char[] arrayOfChar = paramString.toCharArray();
    int length;
    do {
      length = arrayOfChar.length;
      if (length >= 2 || length == 0) {
        return arrayOfChar;
      }
    } while (length == 0);
    arrayOfChar[0] ^= 0x18;
    return arrayOfChar;
  }
  
  /**
   * XORs each character in place with a key chosen by its index mod 5, so index 7 uses the key for
   * position 2; the result is interned so equal strings share one instance.
   */
  private static String decodeString(char[] paramArrayOfChar) {
    int length = paramArrayOfChar.length;
    int i = 0;
    while (i < length) {
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 67;
        break;
      case 1: 
        key = 34;
        break;
      case 2: 
        key = 16;
        break;
      case 3: 
        key = 8;
        break;
      default: 
        key = 24;
      }
      paramArrayOfChar[i] = ((char)(paramArrayOfChar[i] ^ key));
      i++;
    }
    return new String(paramArrayOfChar).intern();
  }
}
