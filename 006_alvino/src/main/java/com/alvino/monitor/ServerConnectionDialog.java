package com.alvino.monitor;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.monitoring.SentinelConnectionProvider;
import com.alvino.ifxstudio.api.monitoring.SentinelConnectionProviderManager;
import com.alvino.ifxstudio.api.monitoring.SentinelServer;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ProgressDialog;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.monitor.config.IdentityConfigPanel;
import com.alvino.monitor.maintblackout.BlackoutPanel;
import com.alvino.monitor.maintblackout.VersionChecker;
import com.alvino.monitor.nodes.MonitorNode;
import com.alvino.sentinel.ConfigMap;
import com.alvino.sentinel.SecureProperties;
import com.alvino.sentinel.identities.CredentialEntry;
import com.alvino.versioncontrol.gui.VersionControlPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.UnknownHostException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class ServerConnectionDialog extends SSJEDialog {

    /**
     * The same GridBagLayout instance is also set on authPanel, localPanel, remotePanel,
     * settingsPanel and loginPanel in buildUi; GridBagLayout stores constraints per component, so
     * each container is laid out from its own children's entries.
     */
    GridBagLayout contentLayout = new GridBagLayout();

    JPanel mainPanel = new JPanel();

    /**
     * Identity-settings tab (index 3). It also holds the current ListEntry, set in refreshFields,
     * which loadServerDetails, connectServer, tryConnect and updateBlackoutTab read back through
     * getConnection().
     */
    IdentityConfigPanel settings = new IdentityConfigPanel();

    JButton connectButton = new JButton();

    JButton okButton = new JButton();

    GridBagLayout mainLayout = new GridBagLayout();

    /**
     * buildUi adds the tabs in the order general (0), options (1), security (2), identity settings
     * (3), blackout (4). refreshFields, loadServerDetails, onSaveServer, validateForm and
     * onToggleConnect address tabs by these indices, so reordering the add calls changes which tab
     * each index reaches.
     */
    JTabbedPane tabbedPane = ServerStudioUtils.createSSJETabbedPane();

    JPanel generalPanel = new JPanel();

    JPanel optionsPanel = new JPanel();

    JPanel securityPanel = new JPanel();

    HintTextArea descriptionArea = new HintTextArea();

    GridBagLayout generalLayout = new GridBagLayout();

    GridBagLayout optionsLayout = new GridBagLayout();

    GridBagLayout securityLayout = new GridBagLayout();

    /**
     * Compared with the typed security password in storeFields and onChangePassword. In
     * storeFields a match means no encrypted password is written; in onChangePassword a match
     * while credentialsCheck is selected switches ChangePasswordDialog into master-password mode.
     */
    private static final String defaultPassword = decodeString(decodeChars(""));

    HintTextArea introArea = new HintTextArea();

    HintTextArea notesArea = new HintTextArea();

    JLabel hostLabel = new JLabel();

    JTextField hostField = new GrayOutTextField();

    JLabel portLabel = new JLabel();

    JTextField portField = new GrayOutTextField();

    JLabel nameLabel = new JLabel();

    /**
     * Read-only status text, written by refreshFields, onSaveServer, onToggleConnect and the
     * failure paths of saveConnection.
     */
    GrayOutTextField statusField = new GrayOutTextField();

    JButton testButton = new JButton();

    JLabel addressLabel = new JLabel();

    JTextField remoteNameField = new GrayOutTextField();

    JLabel userLabel = new JLabel();

    /**
     * Maximum size in 1048576-byte units. collectProperties and validateServerSettings both keep
     * only the text before the first space, so a trailing unit such as "200 MB" is accepted.
     */
    JTextField sizeField = new GrayOutTextField();

    JLabel sizeLabel = new JLabel();

    /**
     * Shows free space from the server query, stringTable[57] when the query gives nothing, or
     * stringTable[128] when loadServerDetails fails.
     */
    GrayOutTextField freeSpaceField = new GrayOutTextField();

    JButton browseButton = new JButton();

    JLabel adminLabel = new JLabel();

    JTextField loginField = new GrayOutTextField();

    JLabel passwordLabel = new JLabel();

    JTextField secondaryField = new GrayOutTextField();

    JLabel ownerLabel = new JLabel();

    /**
     * Security-tab password, separate from the general tab's passwordField2; storeFields and
     * saveCredentials encrypt its content with the server name.
     */
    JPasswordField passwordField = new JPasswordField();

    JLabel confirmLabel = new JLabel();

    JTextField adminField = new GrayOutTextField();

    JLabel hintLabel = new JLabel();

    /**
     * the e-mail address field
     */
    JTextField emailField = new GrayOutTextField();

    /**
     * Placed at the foot of loginPanel; it ends up holding statusArea, hintLabel and emailField.
     */
    JPanel statusPanel = new JPanel();

    private HintTextArea statusArea = new HintTextArea();

    /**
     * Raised by most edit handlers. While true, validateServerSettings requires port and block
     * size to parse as integers and saveConnection sends collectProperties() to the server;
     * refreshFields lowers it.
     */
    boolean dirty;

    /**
     * Raised when storage mode or storage details change. It drives the storage checks in
     * validateServerSettings, the session channel rewiring in saveConnection, the map built in
     * onExportConfig and the refreshConnections call in closeDialog; refreshFields lowers it.
     */
    boolean connectionChanged;

    /**
     * Gate for storeFields: login, contact and password properties are only collected after a
     * handler that raises this flag has run. refreshFields does not lower it, so it stays set for
     * the dialog's lifetime once raised.
     */
    boolean nameChanged;

    boolean accepted = true;

    private static final Icon warningIcon = IconLoader2.getIcon(decodeString(decodeChars("")));

    JButton helpButton = new JButton();

    /**
     * Server-side properties loaded by loadServerDetails from the session. Until then it is null,
     * validateServerSettings skips its size comparison, and LocalStorageDialog.load receives null.
     */
    ConfigMap serverProperties;

    JLabel timeoutLabel = new JLabel();

    /**
     * Block size; validateServerSettings rejects values below 64 on a local storage change, and
     * loadServerDetails shows 256 when the server holds no value.
     */
    JTextField blockSizeField = new GrayOutTextField();

    JLabel unitLabel = new JLabel();

    JPanel timeoutPanel = new JPanel();

    TitledBorder timeoutBorder;

    GridBagLayout timeoutLayout = new GridBagLayout();

    JPanel authPanel = new JPanel();

    TitledBorder optionBorder;

    JButton connectToggleButton = new JButton();

    /**
     * Raised only by onPasswordKey; collectProperties adds the maximum-size property only while it
     * is true.
     */
    boolean sizeChanged = false;

    /**
     * Raised when connectInternal registers a server or saveConnection detects a group change.
     * disconnectAll then re-adds the node found under stringTable[121] instead of updating
     * modified entries one by one.
     */
    boolean serverAdded = false;

    JButton selectButton = new JButton();

    JPanel localPanel = new JPanel();

    JPanel remotePanel = new JPanel();

    JLabel descLabel = new JLabel();

    JTextField groupNameField = new GrayOutTextField();

    JLabel userLabel2 = new JLabel();

    JTextField userField = new GrayOutTextField();

    JLabel portLabel2 = new JLabel();

    JTextField portField2 = new GrayOutTextField();

    JLabel timeLabel = new JLabel();

    JTextField timeField = new GrayOutTextField();

    JButton removeButton = new JButton();

    /**
     * Instance initializers run after the class's static initializers have finished, so
     * stringTable is already filled when these radio labels are read.
     */
    JRadioButton localRadio = new JRadioButton(stringTable[0]);

    JRadioButton remoteRadio = new JRadioButton(stringTable[1]);

    /**
     * buildUi joins localRadio and remoteRadio to this group, so selecting one clears the other;
     * onSelectLocal and onSelectRemote set both explicitly when they put a choice back.
     */
    ButtonGroup radioGroup = new ButtonGroup();

    /**
     * Storage settings taken from LocalStorageDialog or RemoteStorageDialog, or built in
     * validateServerSettings for local storage. saveConnection reads its stringTable[40] and
     * stringTable[36] entries to decide how to rewire the session channel.
     */
    SecureProperties connectionSettings;

    /**
     * Starts true so that the onEditDetails(null) call made inside buildUi returns at once.
     * initialize, refreshFields and connectInternal lower it once the fields are filled.
     */
    boolean loading = true;

    JLabel freeSpaceLabel = new JLabel();

    TitledBorder serverBorder;

    /**
     * Key for the Messages entry and session lookups. A null constructor argument becomes
     * stringTable[6]; the value stringTable[7] marks a server not yet registered; connectInternal
     * replaces it with the name the server reports.
     */
    String serverName;

    JLabel hostNameLabel = new JLabel();

    JTextField nameField = new JTextField();

    JButton detailsButton = new JButton();

    /**
     * Selected when the stored value under stringTable[16] is absent or empty. It enables
     * secondaryField and passwordField, and onChangePassword then requires both to be filled.
     */
    JCheckBox credentialsCheck = new JCheckBox();

    /**
     * Read by storeFields, saveCredentials and onVerifyVersion; onVerifyVersion shows an error
     * instead of marking the form edited when this is checked on builds below 9359.
     */
    JCheckBox rememberCheck = new JCheckBox();

    JPanel loginPanel = new JPanel();

    JLabel groupLabel = new JLabel();

    JComboBox groupCombo = new JComboBox();

    JCheckBox autoConnectCheck = new JCheckBox();

    JPanel settingsPanel = new JPanel();

    JPanel credentialsPanel = new JPanel();

    Border etchedBorder;

    /**
     * Assigned twice in buildUi: credentialsBorder wraps the first instance, and the later
     * reassignment is the border given to versionPanel.
     */
    TitledBorder dataBorder;

    Border etchedBorder2;

    TitledBorder groupBorder;

    GridBagLayout credentialsLayout = new GridBagLayout();

    JLabel userNameLabel = new JLabel();

    /**
     * General-tab login, written to the entry's credentials by saveConnection and connectInternal;
     * setFieldsEditable locks it while a session is loaded.
     */
    JTextField userNameField = new JTextField();

    JLabel passwordLabel2 = new JLabel();

    JPasswordField passwordField2 = new JPasswordField();

    Border credentialsBorder;

    JLabel warningLabel = new JLabel();

    Border panelBorder;

    TitledBorder loginBorder;

    JButton saveButton = new JButton();

    JButton deleteButton = new JButton();

    JButton copyButton = new JButton();

    JButton closeButton = new JButton();

    /**
     * Builds no UI and sets no server name; the public constructors go through initialize instead.
     */
    private ServerConnectionDialog() {

    }

    public ServerConnectionDialog(JDialog dlg, String serverName) {
        // Modal dialog owned by another dialog; initialize does the whole setup.
        super(dlg, true);
        initialize(serverName);
    }

    public ServerConnectionDialog(String serverName) {
        // Modal dialog owned by the application's current frame.
        super(StudioApplication.getCurrentFrame(), true);
        initialize(serverName);
    }

    public void selectTab(int tabIndex) {
        // For a known entry that is not connected, the selection is handed to SelectTabTask on the
        // event thread, since refreshFields leaves tabs 1 to 4 disabled while disconnected.
        // Otherwise the tab is selected directly. Any lookup exception is swallowed and leaves the
        // selection unchanged.
        try {
            ListEntry conn = Messages.getInstance().getEntry(serverName);
            if (conn != null && !conn.isConnected()) {
                SwingUtilities.invokeLater(new SelectTabTask(this, conn, tabIndex));
            } else {
                tabbedPane.setSelectedIndex(tabIndex);
            }
        } catch (Exception pe) {
        }
    }

    /**
     * Loads all fields in the dialog with the specified name.
     * 
     * @param serverName
     */
    private void initialize(String serverName) {
        this.serverName = serverName;
        try {
            if (this.serverName == null)
                this.serverName = stringTable[6];
            // Both panels must exist before buildUi, which sets versionPanel's border, may add it
            // to the options tab and adds blackoutPanel as the last tab.
            versionPanel = new VersionControlPanel();
            versionPanel.setServerName(this.serverName);
            versionPanel.addChangeListener(new VersionPanelListener(this));
            blackoutPanel = new BlackoutPanel();
            blackoutPanel.setServerName(serverName);
            buildUi();

            // setLocationRelativeTo(null) centres the window on the screen. refreshFields runs
            // only after buildUi because it writes to serverBorder and to tabs that buildUi
            // creates.
            setTitle(stringTable[5]);
            setSize(640, 680);
            setLocationRelativeTo(null);
            refreshFields();
            // A not-yet-registered server relabels the OK button with stringTable[4].
            if (stringTable[7].equals(this.serverName)) {
                okButton.setText(stringTable[4]);
            }
        } catch (Exception e) {
            // A setup failure is printed and the dialog is still returned to the caller.
            e.printStackTrace();
        }
        // Lowered after a failure too, so onEditDetails responds once the dialog is shown.
        loading = false;
    }

    /**
     * Loads the security fields from the server properties.
     * 
     * @param props The properties to load.
     */
    private void populateFields(ConfigMap props) {
        // An empty login means no security settings are stored: only the password fields' enabled
        // state is synced to the checkbox and the warning hidden, leaving the field text
        // untouched.
        String login = (String) props.get(stringTable[14]);

        if (ServerStudioUtils.isEmpty(login)) {
            setCredentialsEnabled(credentialsCheck.isSelected());
            warningLabel.setVisible(false);
            return;
        }

        adminField.setText((String) props.get(stringTable[15]));
        emailField.setText((String) props.get(stringTable[13]));
        loginField.setText(login);

        String credentials = (String) props.get(stringTable[16]);
        // The checkbox is selected when the value under stringTable[16] is null or empty. When
        // selected, secondaryField is filled from stringTable[12] and passwordField cleared; when
        // not, the warning label is hidden.
        credentialsCheck.setSelected(credentials == null || "".equals(credentials));
        setCredentialsEnabled(credentialsCheck.isSelected());
        if (this.credentialsCheck.isSelected()) {
            secondaryField.setText((String) props.get(stringTable[12]));
            passwordField.setText("");
        } else {
            warningLabel.setVisible(false);
        }

        // Set the rememberCredentials check-box
        String rememberCredentials = (String) props.get(stringTable[9]);
        rememberCheck.setSelected(rememberCredentials != null && "".equals(rememberCredentials));
    }

    private void setCredentialsEnabled(boolean enabled) {
        // Editability is set as well as the enabled state because applyPermissions also toggles
        // passwordField's editability.
        secondaryField.setEnabled(enabled);
        passwordField.setEnabled(enabled);
        passwordField.setEditable(enabled);
    }

    /**
     * Reloads entire form with latest details.
     */
    void refreshFields() {
        // Resets to defaults first, with tabs 1 to 4 disabled, port 10556, editable connection
        // fields and auto-connect on, then overlays the entry's values. A lookup that throws or
        // returns null therefore leaves the defaults.
        loading = true;
        ListEntry conn = null;
        try {
            conn = Messages.getInstance().getEntry(serverName);
            settings.setConnection(conn);
        } catch (Exception e) {
        }
        // Cleared before refilling so repeated refreshes do not list the same group twice.
        groupCombo.removeAllItems();
        Messages.getInstance().fillGroups(groupCombo);
        statusField.setText(stringTable[57]);
        tabbedPane.setEnabledAt(1, false);
        tabbedPane.setEnabledAt(2, false);
        tabbedPane.setEnabledAt(3, false);
        tabbedPane.setEnabledAt(4, false);
        connectToggleButton.setText(stringTable[124]);
        portField.setText(String.valueOf(10556));
        setFieldsEditable(true);
        autoConnectCheck.setSelected(true);

        if (conn != null) {
            // fill in the fields from the existing connection
            portField.setText(String.valueOf(conn.getPort()));
            nameField.setText(conn.getName());
            userNameField.setText(conn.getCredentials().getUserName());
            passwordField2.setText(conn.getCredentials().getPassword());
            autoConnectCheck.setSelected(conn.getAutoConnect());
            groupCombo.setSelectedItem(conn.getGroup());
            hostField.setText(conn.getHost());
        }

        serverBorder.setTitle(stringTable[140]);

        // Only a registered server known to Messages shows the storage options and loads its
        // details; status 1 from the status monitor shows stringTable[138] and locks the
        // connection fields, any other status shows stringTable[139].
        if (!this.serverName.equals(stringTable[7]) && Messages.getInstance().isKnownServer(serverName)) {
            authPanel.setVisible(true);
            connectToggleButton.setText(stringTable[68]);
            int status = Messages.getInstance().getStatusMonitor(serverName).getStatus(serverName);
            if (status == 1) {
                this.statusField.setText(stringTable[138]);
                setFieldsEditable(false);
            } else {
                this.statusField.setText(stringTable[139]);
            }
            loadServerDetails();
        } else {
            authPanel.setVisible(false);
        }
        // The values written above came from the entry, not the user, so dirty and
        // connectionChanged are lowered and Save disabled; nameChanged and sizeChanged keep their
        // values.
        dirty = false;
        connectionChanged = false;
        saveButton.setEnabled(false);
        loading = false;
    }

    void applyPermissions(CredentialEntry auth) {
        // A single permission named by stringTable[35] decides whether the storage and security
        // controls can be changed. The warning text switches to stringTable[34] only when the
        // permission is granted; otherwise the text set in buildUi remains.
        boolean enabled = auth.getPermissions().hasPermission(stringTable[35]);
        localRadio.setEnabled(enabled);
        remoteRadio.setEnabled(enabled);
        removeButton.setEnabled(enabled);
        blockSizeField.setEditable(enabled);
        adminField.setEditable(enabled);
        emailField.setEditable(enabled);
        loginField.setEditable(enabled);
        secondaryField.setEditable(enabled);
        secondaryField.setEditable(enabled);
        passwordField.setEditable(enabled);
        credentialsCheck.setEnabled(enabled);
        rememberCheck.setEnabled(enabled);
        if (enabled)
            this.warningLabel.setText(stringTable[34]);
    }

    /** Loads the details of the connected server into the dialog. */
    void loadServerDetails() {
        try {
            // Tabs 1, 2 and 4 are enabled unconditionally and tab 3 only when the connection
            // supports identities; the connection fields are locked while details are loaded.
            tabbedPane.setEnabledAt(1, true);
            tabbedPane.setEnabledAt(2, true);
            tabbedPane.setEnabledAt(3, this.settings.getConnection().supportsIdentities());
            tabbedPane.setEnabledAt(4, true);
            setFieldsEditable(false);
            connectToggleButton.setText(stringTable[68]);
            Messages.getInstance();
            this.serverProperties = Messages.getSession(this.serverName).getProperties();
            // A null property map becomes an exception so the outer catch prints it, shows
            // stringTable[128] in freeSpaceField and skips the remaining property reads; the
            // storage-mode section after that catch still runs.
            if (this.serverProperties == null) {
                throw new Exception(stringTable[127]);
            } else {
                populateFields(serverProperties);
                this.settings.applySettings(serverProperties);
                this.settings.loadIdentities();
            }
            this.applyPermissions(settings.getConnection().getCredentials());
            // Retrieve the amount of free space from the server
            String freeSpace = null;
            try {
                // Free space comes from a separate server query; any failure there leaves the
                // value null and shows stringTable[57].
                freeSpace = (String) Messages.getInstance().queryServerInfo(serverName, this.serverProperties).get(
                        stringTable[38]);
            } catch (Exception e) {
            }
            if (freeSpace == null) { // could not retrieve value from the server
                this.freeSpaceField.setText(stringTable[57]);
            } else {
                try {
                    // The queried value is divided by 1024, and again by 1024 when the result
                    // exceeds 999, with a different suffix: 2097152 becomes 2048 and then 2 with
                    // stringTable[129]; 512000 becomes 500 with stringTable[130]. Non-numeric text
                    // leaves the field as it was.
                    long freeMegs = Long.parseLong(freeSpace) / 1024;
                    if (freeMegs > 999.99) { // display in the next larger unit
                        freeMegs = freeMegs / 1024;

                        this.freeSpaceField.setText(freeMegs + stringTable[129]);
                    } else {
                        this.freeSpaceField.setText(freeMegs + stringTable[130]);
                    }
                } catch (Exception e) {
                    // could not parse String into long value
                }
            }
            remoteNameField.setText((String) serverProperties.get(stringTable[27]));
            serverProperties.get(stringTable[126]);

            try {
                // The stored maximum size is divided by 1048576 for display: 209715200 becomes
                // 200. An absent or non-numeric value throws inside the try and leaves sizeField
                // unchanged.
                long maxValue = Long.parseLong((String) serverProperties.get(stringTable[31])) / 1048576;

                sizeField.setText(maxValue + "");
            } catch (Exception e) {
            }

            // An absent block size shows 256 in the field.
            if (this.serverProperties.get(stringTable[32]) != null) {
                this.blockSizeField.setText((String) serverProperties.get(stringTable[32]));
            } else
                this.blockSizeField.setText(Integer.toString(256));
        } catch (Exception pde) {
            pde.printStackTrace();
            this.freeSpaceField.setText(stringTable[128]);
        }

        Messages.getInstance();
        // The session's remoteSettings decides the storage mode: null selects local, otherwise its
        // stringTable[17] to stringTable[20] entries fill the read-only remote fields and remote
        // is selected.
        SecureProperties caConn = Messages.getSession(serverName).remoteSettings;
        if (caConn == null) {
            this.localRadio.setSelected(true);
        } else {
            this.userField.setText((String) caConn.get(stringTable[20]));
            this.groupNameField.setText((String) caConn.get(stringTable[19]));
            this.portField2.setText((String) caConn.get(stringTable[17]));
            this.timeField.setText((String) caConn.get(stringTable[18]));
            this.remoteRadio.setSelected(true);
            removeButton.setText(stringTable[103]);
        }
        // updateViewPanels reads the radio selection, so it runs after the radios are set above.
        updateViewPanels();
        updateBlackoutTab(this.settings.getConnection());
    }

    /**
     * Update the parts of the tab relevant to the specified Connection.
     * 
     * @param c the connection
     */
    private void updateBlackoutTab(ListEntry c) {
        // A version accepted by VersionChecker loads the blackout data into the tab, and a load
        // failure is printed and reported while the tab stays; any other version removes the
        // blackout tab.
        if (VersionChecker.checkVersion(c.getVersion())) {
            try {
                this.blackoutPanel.loadConnection(c);
            } catch (Exception e) {
                e.printStackTrace();
                NarrowOptionPane.showErrorDialog(this, stringTable[3]);
            }
            return;
        }
        this.tabbedPane.remove(blackoutPanel);
    }

    public String getDialogName() {
        return stringTable[59];
    }

    public Icon getDialogIcon(int index) {
        return AppSettings.serverIcon;
    }

    void buildUi() throws Exception {
        // Field height defaults to 21 pixels; with Windows large fonts GUIDefaults supplies the
        // height, which the fixed-size fields and the button panel's minimum below all use.
        int height = 21;
        if (GUIDefaults.isWindowsLargeFont()) {
            height = GUIDefaults.getFieldHeight();
        }

        serverBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145,
                140)), stringTable[77]);

        etchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151));
        // This first dataBorder is the one credentialsBorder wraps; dataBorder is replaced further
        // down and that later instance goes to versionPanel.
        dataBorder = new TitledBorder(
                BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151)), stringTable[71]);

        etchedBorder2 = BorderFactory.createEtchedBorder(Color.white, new Color(165, 163,
                151));

        groupBorder = new TitledBorder(etchedBorder2, stringTable[91]);

        credentialsBorder = BorderFactory.createCompoundBorder(dataBorder, BorderFactory
                .createEmptyBorder(5, 0, 5, 0));

        panelBorder = BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151));

        loginBorder = new TitledBorder(panelBorder, stringTable[76]);

        remoteRadio.setVisible(true);
        settings.setChangeListener(new IdentitySettingsListener(this));

        localRadio.setVisible(true);
        StudioApplication.assignHelpTopicID(helpButton, stringTable[102]);
        helpButton.addActionListener(StudioApplication.createHelpEventListener());
        timeoutBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(
                148, 145, 140)), stringTable[87]);

        optionBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(
                148, 145, 140)), stringTable[69]);

        dataBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148,
                145, 140)), stringTable[105]);

        this.getContentPane().setLayout(this.contentLayout);

        authPanel.setLayout(contentLayout);
        localPanel.setLayout(contentLayout);
        remotePanel.setLayout(contentLayout);

        // testButton and browseButton are wired and placed in the grid but start hidden.
        testButton.setVisible(false);

        connectButton.setMnemonic('C');
        connectButton.setText(stringTable[65]);
        connectButton.addActionListener(new ConnectButtonListener(this));

        okButton.setMnemonic('O');
        okButton.setText(stringTable[75]);
        okButton.addActionListener(new OkButtonListener(this));

        mainPanel.setLayout(mainLayout);

        // GENERAL TAB
        descriptionArea.setToolTipText("");
        // The explanatory texts come from Messages.bundle using keys taken from stringTable, while
        // labels and button captions take stringTable values directly.
        descriptionArea.setText(Messages.bundle.getString(stringTable[88]));
        descriptionArea.setTabSize(8);
        generalPanel.setLayout(this.generalLayout);
        optionsPanel.setLayout(optionsLayout);
        securityPanel.setLayout(securityLayout);

        introArea.setBorder(null);
        introArea.setText(Messages.bundle.getString(stringTable[82]));
        notesArea.setText(Messages.bundle.getString(stringTable[86]));
        hostLabel.setText(stringTable[60]);
        portLabel.setText(stringTable[83]);
        nameLabel.setText(stringTable[72]);

        // buttons
        testButton.setText(stringTable[96]);
        testButton.addActionListener(new TestButtonListener(this));

        addressLabel.setText(stringTable[64]);
        userLabel.setText(stringTable[66]);
        sizeLabel.setText(stringTable[70]);
        browseButton.setText(stringTable[78]);
        browseButton.setVisible(false);
        adminLabel.setText(stringTable[85]);
        passwordLabel.setText(stringTable[74]);
        ownerLabel.setText(stringTable[61]);
        confirmLabel.setText(stringTable[109]);
        hintLabel.setText(stringTable[99]);

        statusField.setEditable(false);
        sizeField.addActionListener(new SizeFieldActionListener(this));
        remoteNameField.addActionListener(new RemoteNameActionListener(this));
        hostField.addActionListener(new HostFieldActionListener(this));
        portField.addActionListener(new PortFieldActionListener(this));
        loginField.addActionListener(new LoginFieldActionListener(this));
        secondaryField.addActionListener(new SecondaryFieldActionListener(this));
        passwordField.addActionListener(new PasswordFieldActionListener(this));
        adminField.addActionListener(new AdminFieldActionListener(this));
        emailField.addActionListener(new ServerDialogActionListener(this));
        emailField.addKeyListener(new KeyTypeListener(this));
        hostField.addKeyListener(new HostFieldKeyListener(this));
        portField.addKeyListener(new PortFieldKeyListener(this));
        remoteNameField.addKeyListener(new RemoteNameKeyListener(this));
        sizeField.addKeyListener(new SizeFieldKeyListener(this));
        loginField.addKeyListener(new LoginFieldKeyListener(this));
        secondaryField.addKeyListener(new SecondaryFieldKeyListener(this));
        passwordField.addKeyListener(new PasswordFieldKeyListener(this));
        adminField.addKeyListener(new AdminFieldKeyListener(this));

        helpButton.setMnemonic('H');
        helpButton.setText(stringTable[63]);

        timeoutLabel.setText(stringTable[80]);
        unitLabel.setText(stringTable[98]);
        timeoutPanel.setBorder(timeoutBorder);
        timeoutPanel.setLayout(timeoutLayout);
        authPanel.setBorder(optionBorder);
        blockSizeField.addKeyListener(new KeyTypedListener(this));

        // The toggle's caption doubles as state: onToggleConnect compares the current text with
        // stringTable[68] to choose between disconnecting and connecting, and refreshFields sets
        // stringTable[124] before deciding.
        connectToggleButton.setText(stringTable[68]);
        connectToggleButton.addActionListener(new ConnectToggleListener(this));

        selectButton.setText(stringTable[112]);
        selectButton.addActionListener(new ServerDialogListener(this));

        descLabel.setText(stringTable[89]);
        userLabel2.setText(stringTable[62]);
        portLabel2.setText(stringTable[101]);
        timeLabel.setText(stringTable[74]);

        removeButton.setText(stringTable[103]);
        removeButton.setVisible(true);
        removeButton.addActionListener(new RemoveButtonListener(this));

        localRadio.addActionListener(new LocalRadioListener(this));
        remoteRadio.addActionListener(new RemoteRadioListener(this));

        // The remote storage fields are display-only; onEditDetails fills them from
        // RemoteStorageDialog settings and loadServerDetails from the session's remoteSettings.
        groupNameField.setEditable(false);
        userField.setEditable(false);
        portField2.setEditable(false);
        timeField.setEditable(false);

        sizeField.setMinimumSize(new Dimension(55, height));
        sizeField.setPreferredSize(new Dimension(55, height));
        // Size and free space are read-only here; loadServerDetails fills them and onEditDetails
        // copies the size from LocalStorageDialog.
        sizeField.setEditable(false);

        freeSpaceField.setMinimumSize(new Dimension(100, height));
        freeSpaceField.setPreferredSize(new Dimension(100, height));
        freeSpaceField.setEditable(false);

        freeSpaceLabel.setText(stringTable[98]);

        blockSizeField.setMinimumSize(new Dimension(55, height));

        blockSizeField.setPreferredSize(new Dimension(55, height));

        hostNameLabel.setText(stringTable[106]);

        detailsButton.setMargin(new Insets(0, 14, 0, 14));
        detailsButton.setText(stringTable[79]);
        detailsButton.addActionListener(new FieldActionListener(this));

        nameField.setEditable(true);
        nameField.addKeyListener(new NameFieldKeyListener(this));

        passwordField.setPreferredSize(new Dimension(4, height));
        adminField.setPreferredSize(new Dimension(4, height));
        emailField.setPreferredSize(new Dimension(4, height));
        secondaryField.setPreferredSize(new Dimension(4, height));
        loginField.setPreferredSize(new Dimension(4, height));

        credentialsCheck.setText(stringTable[111]);
        credentialsCheck.addActionListener(new ActionRelayR(this));

        rememberCheck.setText(stringTable[110]);
        rememberCheck.addActionListener(new InputActionListener(this));
        groupLabel.setText(stringTable[108]);

        autoConnectCheck.setText(stringTable[81]);
        autoConnectCheck.addActionListener(new AutoConnectListener(this));

        // Editable so a group name can be typed; getSelectedGroup reads the editor text before the
        // selected item.
        groupCombo.setEditable(true);

        remoteNameField.setEditable(false);

        settingsPanel.setLayout(contentLayout);
        credentialsPanel.setBorder(credentialsBorder);
        credentialsPanel.setLayout(credentialsLayout);
        settingsPanel.setBorder(groupBorder);

        userNameLabel.setText(stringTable[107]);
        userNameField.setMinimumSize(new Dimension(150, height));

        userNameField.setPreferredSize(new Dimension(150, height));

        userNameField.setText("");

        passwordLabel2.setText(stringTable[61]);
        passwordField2.setMinimumSize(new Dimension(150, height));

        passwordField2.setPreferredSize(new Dimension(150, height));

        passwordField2.setText("");
        passwordField2.addKeyListener(new ServerPasswordKeyListener(this));

        warningLabel.setText(stringTable[100]);
        warningLabel.setIcon(warningIcon);

        securityPanel.setBorder(null);
        loginPanel.setBorder(loginBorder);

        saveButton.setText(stringTable[94]);
        saveButton.addActionListener(new SaveButtonListener(this));

        deleteButton.setText(stringTable[92]);
        deleteButton.addActionListener(new DeleteButtonListener(this));

        copyButton.setText(stringTable[95]);
        copyButton.addActionListener(new CopyButtonListener(this));

        closeButton.setText(stringTable[104]);
        closeButton.addActionListener(new CloseButtonListener(this));

        // The tab pane fills the content pane's first row; the button panel goes in the second
        // row, anchored south-east.
        this.getContentPane().add(mainPanel,
                new GridBagConstraints(0, 0, 5, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        mainPanel.add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 0, 0));

        tabbedPane.add(this.generalPanel, stringTable[73]);

        // Build the Settings tab
        generalPanel.add(settingsPanel, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 0,
                        0, 0), 0, 0));

        settingsPanel.add(descriptionArea, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(
                        10, 10, 0, 10), 0, 0));
        settingsPanel.add(hostLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10,
                        0, 5), 0, 0));
        settingsPanel.add(hostField, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
                        10, 0, 0, 30), 0, 0));
        settingsPanel.add(portLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10,
                        0, 5), 0, 0));
        settingsPanel.add(portField, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
                        5, 0, 0, 30), 0, 0));
        settingsPanel.add(nameLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10,
                        0, 5), 0, 0));
        settingsPanel.add(statusField, new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
                        5, 0, 0, 30), 0, 0));
        settingsPanel.add(testButton, new GridBagConstraints(1, 9, 2, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0,
                        10, 30), 0, 0));
        settingsPanel.add(hostNameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10,
                        0, 5), 0, 0));
        settingsPanel.add(nameField, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
                        10, 0, 0, 30), 0, 0));

        settingsPanel.add(groupLabel, new GridBagConstraints(0, 5, 1, 2, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5,
                        10, 0, 5), 0, 0));
        settingsPanel.add(groupCombo, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
                        5, 0, 0, 5), 0, 0));
        settingsPanel.add(autoConnectCheck, new GridBagConstraints(1, 7, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
                        5, 0, 10, 0), 0, 0));
        settingsPanel.add(detailsButton, new GridBagConstraints(2, 8, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0,
                        5, 30), 0, 0));

        // credentialsPanel sits in column 2 of generalPanel's second row, below settingsPanel.
        generalPanel.add(credentialsPanel, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0,
                        0, 0), 0, 0));

        // Credentials panel content
        credentialsPanel.add(userNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10,
                        0, 5), 0, 0));
        credentialsPanel.add(userNameField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0,
                        0, 0), 0, 0));
        credentialsPanel.add(passwordLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0,
                0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,
                        10, 0, 5), 0, 0));
        credentialsPanel.add(passwordField2, new GridBagConstraints(1, 1, 1, 1, 1.0,
                0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,
                        0, 10, 0), 0, 0));

        // Build the Options tab
        tabbedPane.add(optionsPanel, stringTable[90]);
        optionsPanel.add(introArea, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, 10,
                        10, 10), 0, 0));

        // authPanel stacks the radios on row 0, the local and remote panels on rows 2 and 3, and
        // removeButton plus the delete, copy and close buttons below; updateViewPanels keeps only
        // one of the two storage panels visible.
        authPanel.add(localPanel, new GridBagConstraints(0, 2, 5, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,
                        5, 0, 0), 0, 0));
        authPanel.add(remotePanel, new GridBagConstraints(0, 3, 5, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,
                        5, 0, 0), 0, 0));
        authPanel.add(localRadio, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,
                        5, 0, 0), 0, 0));
        authPanel.add(removeButton, new GridBagConstraints(0, 4, 2, 2, 1.0, 0.0,
                GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 0,
                        5, 0), 0, 0));
        authPanel.add(remoteRadio, new GridBagConstraints(1, 0, 4, 2, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,
                        10, 5, 0), 0, 0));
        authPanel.add(deleteButton, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5,
                        5, 5, 0), 0, 0));
        authPanel.add(copyButton, new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5,
                        5, 0), 0, 0));
        authPanel.add(closeButton, new GridBagConstraints(4, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5,
                        5, 5, 8), 0, 0));

        remotePanel.add(descLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0,
                        0, 5), 0, 0));
        remotePanel.add(groupNameField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
                        5, 0, 0, 0), 0, 0));
        remotePanel.add(userLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0,
                        0, 5), 0, 0));
        remotePanel.add(userField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(
                        5, 0, 0, 0), 0, 0));
        remotePanel.add(portLabel2, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5,
                        10, 0, 5), 0, 0));
        remotePanel.add(portField2, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(
                        5, 0, 0, 0), 0, 0));
        remotePanel.add(timeLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10,
                        0, 5), 0, 0));
        remotePanel.add(timeField, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(
                        5, 0, 0, 0), 0, 0));

        localPanel.add(addressLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5,
                        0, 5), 0, 0));
        localPanel.add(remoteNameField, new GridBagConstraints(1, 0, 5, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5,
                        0, 0, 10), 0, 0));
        localPanel.add(userLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5,
                        0, 5), 0, 0));
        localPanel.add(sizeField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0,
                        10, 0), 0, 0));
        localPanel.add(freeSpaceField, new GridBagConstraints(4, 1, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5,
                        0, 10, 10), 0, 0));
        localPanel.add(browseButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5,
                        0, 0), 0, 0));
        localPanel.add(sizeLabel, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10,
                        5, 5), 0, 0));
        localPanel.add(freeSpaceLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 3,
                        10, 10), 0, 0));

        securityPanel.add(timeoutPanel, new GridBagConstraints(0, 6, 3, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5,
                        5, 5, 5), 0, 0));
        timeoutPanel.add(timeoutLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 5,
                        5, 0), 0, 0));
        timeoutPanel.add(blockSizeField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 5,
                        15, 3), 0, 0));
        timeoutPanel.add(unitLabel, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 0,
                        5, 5), 0, 0));
        // authPanel goes below the intro text on the options tab; refreshFields hides it for
        // servers that are not registered.
        optionsPanel.add(authPanel, new GridBagConstraints(0, 5, 4, 1, 1.0, 0.01,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5,
                        5, 5, 5), 0, 0));
        versionPanel.setBorder(dataBorder);

        // The version-control panel is only added when version 7 features are enabled and a
        // registered server's session reports version control; otherwise it is built and bordered
        // but not placed.
        if (ServerStudioUtils.isVersion7FeaturesEnabled()) {
            boolean showVersionInformation = !stringTable[7].equals(serverName);
            if (showVersionInformation) {
                Messages.getInstance();
                showVersionInformation = Messages.getSession(serverName).hasVersionControl();
            }
            if (showVersionInformation)
                optionsPanel.add(
                        this.versionPanel,
                        new GridBagConstraints(0, 6, 4, 1, 1.0, 0, GridBagConstraints.NORTH,
                                GridBagConstraints.HORIZONTAL,
                                new Insets(5, 5, 5, 5), 0, 0));
        }

        // Security and identity tabs are added as indices 2 and 3, after general and options.
        tabbedPane.add(securityPanel, stringTable[67]);
        tabbedPane.add(settings, stringTable[84]);
        radioGroup.add(localRadio);
        radioGroup.add(remoteRadio);
        loginPanel.setLayout(contentLayout);
        // loginPanel rows: notes 0, login 1, checkbox row 2, secondaryField 3, warning 4,
        // passwordField 5, adminField 6, select button 8 and the status panel 9.
        securityPanel.add(loginPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10,
                        10, 10, 10), 0, 0));
        loginPanel.add(notesArea, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10,
                        10, 10, 10), 0, 0));
        loginPanel.add(selectButton, new GridBagConstraints(1, 8, 1, 1, 0.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10,
                        5, 5, 5), 0, 0));
        loginPanel.add(loginField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2,
                        2, 2, 12), 0, 0));
        loginPanel.add(secondaryField, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2,
                        2, 2, 12), 0, 0));
        loginPanel.add(passwordField, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2,
                        2, 2, 12), 0, 0));
        loginPanel.add(adminField, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2,
                        2, 2, 12), 0, 0));
        loginPanel.add(emailField, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2,
                        2, 2, 12), 0, 0));

        statusPanel.setLayout(new GridBagLayout());
        statusPanel.setBorder(BorderFactory.createEtchedBorder());
        statusArea.setText(stringTable[97]);
        statusPanel.add(statusArea, new GridBagConstraints(0, 6, 2, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2,
                        2, 2, 12), 0, 0));
        // emailField was already added to loginPanel; a Swing component has only one parent, so
        // this add moves it into statusPanel next to hintLabel.
        statusPanel.add(emailField, new GridBagConstraints(1, 7, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5,
                        5, 5, 12), 0, 0));
        statusPanel.add(hintLabel, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,
                        10, 2, 4), 0, 0));

        // loginPan places credentialsCheck and, whenever stringTable[53] is non-null,
        // rememberCheck side by side in loginPanel's checkbox row.
        JPanel loginPan = new JPanel();
        loginPan.setLayout(new GridBagLayout());

        loginPan.add(credentialsCheck, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0,
                        0, 0), 0, 0));

        if (stringTable[53] != null && stringTable[53].equalsIgnoreCase(stringTable[53])) {
            loginPan.add(rememberCheck, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10,
                            0, 0), 0, 0));
        }

        loginPanel.add(loginPan, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0,
                        0), 0, 0));
        loginPanel.add(passwordLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 10,
                        2, 4), 0, 0));
        loginPanel.add(ownerLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 10,
                        2, 4), 0, 0));
        loginPanel.add(adminLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 10,
                        2, 4), 0, 0));
        loginPanel.add(confirmLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 10,
                        2, 4), 0, 0));
        loginPanel.add(statusPanel, new GridBagConstraints(0, 9, 4, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2,
                        10, 2, 4), 0, 0));
        loginPanel.add(warningLabel, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0,
                        0), 0, 0));
        // Returns immediately because loading is still true while initialize runs.
        onEditDetails(null);

        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new GridBagLayout());

        // Grid columns give the button order connect toggle, OK, Save, Connect, Help from left to
        // right.
        btnPanel.add(connectToggleButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5,
                        5, 5), 0, 0));
        btnPanel.add(saveButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0,
                        5, 5), 0, 0));
        btnPanel.add(okButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0,
                        5, 5), 0, 0));
        btnPanel.add(connectButton, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5,
                        5, 0), 0, 0));
        btnPanel.add(helpButton, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5,
                        5, 5), 0, 0));

        // Minimum button row size is 620 wide and one field height plus 20 pixels tall.
        btnPanel.setMinimumSize(new Dimension(620, (height + 20)));

        this.getContentPane().add(btnPanel, new GridBagConstraints(0, 1, 1, 1, 1.0,
                1.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(
                        5, 5, 5, 5), 0, 0));

        // Group controls and the details button are hidden, though refreshFields still fills
        // groupCombo and saveConnection still reads it through isGroupChanged.
        groupLabel.setVisible(false);
        groupCombo.setVisible(false);
        detailsButton.setVisible(false);
        // Added last, so it sits at tab index 4, the index refreshFields and loadServerDetails
        // toggle.
        tabbedPane.add(this.blackoutPanel, stringTable[93]);
        this.blackoutPanel.setChangeListener(new EnableButtonListener(this));
    }

    /**
     * Checks the form for invalid or missing fields.
     */
    protected void validateForm() {
        int answer;
        // With a valid e-mail and a non-empty login it returns without prompting; otherwise it
        // asks with stringTable[120] and, on answer 0, switches to the security tab (index 2).
        if (ServerStudioUtils.isEmailValid(this.emailField.getText())) {
            if (!ServerStudioUtils.isEmpty(this.loginField.getText()))
                return;
            answer = NarrowOptionPane.showConfirmDialog(this, stringTable[120]);
        } else
            answer = NarrowOptionPane.showConfirmDialog(this, stringTable[120]);
        if (answer == 0)
            tabbedPane.setSelectedIndex(2);
    }

    private void connectInBackground(boolean confirm, boolean update) {
        // Shows a non-modal progress dialog with automatic progress set to 60 and runs DialogTask
        // on a new thread, leaving the event thread free while the server is contacted.
        ProgressDialog dlg = new ProgressDialog(this, stringTable[22], false);
        dlg.setText(stringTable[21]);
        dlg.setAutoProgress(60);
        dlg.setVisible(true);
        new Thread(new DialogTask(this, dlg, confirm, update)).start();
    }

    void onSave(ActionEvent e) {
        // The version-control panel is applied only after a successful save, and the properties
        // view is shown and the dialog closed only when both succeed. For an unregistered server
        // saveConnection returns false after starting the background connect, so nothing further
        // happens here.
        if (!saveConnection(true, false))
            return;

        if (versionPanel.apply(false)) {
            showNodeProperties();
            closeDialog();
        }
    }

    /**
     * Shows the server's properties dialog.
     */
    private void showNodeProperties() {
        // The properties view is invoked again only when the workspace's properties document
        // currently shows a MonitorNode.
        StudioNode node = StudioApplication.getCurrentWorkspace().getPropertiesDocument().getNode();
        if (node instanceof MonitorNode)
            StudioApplication.getCurrentWorkspace().invokeObjectProperties(node);
    }

    void onCancel(ActionEvent e) {
        // disconnectAll pushes entry changes to their nodes through AppContext before the window
        // is disposed.
        this.disconnectAll();
        this.dispose();
    }

    private void storeFields(ConfigMap props) throws Exception {
        // Login-related properties are written only after a nameChanged handler has run and with a
        // non-empty login; optional fields left empty are omitted rather than written blank.
        if (!nameChanged)
            return;
        String newLogin = loginField.getText();
        if (ServerStudioUtils.isEmpty(newLogin))
            return;
        props.put(stringTable[14], newLogin);

        String admin = adminField.getText();
        if (!ServerStudioUtils.isEmpty(admin))
            props.put(stringTable[15], admin);
        String email = emailField.getText();
        if (!ServerStudioUtils.isEmpty(email))
            props.put(stringTable[13], email);

        String contactNumber = secondaryField.getText();
        if (!ServerStudioUtils.isEmpty(contactNumber)) // if it is empty then it isn't stored
            props.put(stringTable[12], contactNumber);

        String password = new String(this.passwordField.getPassword());
        // A password equal to defaultPassword is not written; a different non-empty one is
        // encrypted with the server name under stringTable[10]. The encryption version under
        // stringTable[11] is stored on both branches, so it is written whenever this point is
        // reached.
        if (!defaultPassword.equals(password)) {
            if (!ServerStudioUtils.isEmpty(password)) {
                Messages.getInstance();
                props.put(stringTable[10],
                        Messages.encrypt(password.getBytes(), this.serverName));
            }
            props.put(stringTable[11], Messages.getInstance().encryptionVersion);
        } else {
            props.put(stringTable[11], Messages.getInstance().encryptionVersion);
        }

        String rememberCredentials = this.credentialsCheck.isSelected() ? "" : "";
        if (!ServerStudioUtils.isEmpty(rememberCredentials))
            props.put(stringTable[16], rememberCredentials);

        rememberCredentials = this.rememberCheck.isSelected() ? "" : "";
        if (!ServerStudioUtils.isEmpty(rememberCredentials))
            props.put(stringTable[9], rememberCredentials);

    }

    public ConfigMap collectProperties() {
        ConfigMap props = new ConfigMap();

        String portStr = portField.getText();
        String blockSizeStr = blockSizeField.getText();

        // Port is always written, even when empty; block size is skipped when empty.
        props.put(stringTable[33], portStr);
        if (!ServerStudioUtils.isEmpty(blockSizeStr)) { // if it is empty then it isn't stored
            props.put(stringTable[32], blockSizeStr);
        }
        // Size is sent only after sizeChanged was raised. The text before the first space is read
        // as a count of 1048576-byte units: "50 MB" becomes 52428800. Unparsable text is left out
        // silently.
        if (sizeChanged) {
            if (sizeField.getText().length() > 0) {
                String mVal = sizeField.getText();
                try {
                    if (mVal.indexOf(" ") > -1)
                        mVal = mVal.substring(0, mVal.indexOf(" "));
                    if (mVal.length() > 0)
                        Long.parseLong(mVal);
                    props.put(stringTable[31], "" + (Long.parseLong(mVal) * 1048576));
                } catch (Exception e) {
                }
            }
        }

        try {
            // Errors from storeFields are swallowed, so the returned map may lack the login
            // properties while still holding port and sizes.
            storeFields(props);
        } catch (Exception pe) {
        }

        return props;
    }

    void onSaveServer(ActionEvent e) {
        // Validation errors are shown with stringTable[56] as prefix and stop here. A disconnected
        // session is connected first; success shows stringTable[136], enables the options tab and
        // reloads details.
        try {
            this.validateServerSettings();
        } catch (Exception el) {
            JOptionPane.showMessageDialog(this,
                    stringTable[56] + el.getMessage(), stringTable[58],
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        this.collectProperties();
        try {
            Messages.getInstance();
            boolean connected = Messages.getSession(this.serverName).isConnected();
            if (!connected) {
                Messages.getInstance().connect(serverName);
            }
            JOptionPane.showMessageDialog(this,
                    stringTable[136],
                    stringTable[135],
                    JOptionPane.INFORMATION_MESSAGE);
            this.statusField.setText(stringTable[138]);
            tabbedPane.setEnabledAt(1, true);
            this.loadServerDetails();

        } catch (SecurityException es) {
            JOptionPane.showMessageDialog(this, es.getMessage(), stringTable[135], JOptionPane.ERROR_MESSAGE);
            this.statusField.setText(stringTable[57]);
        } catch (Exception pe) {
            JOptionPane.showMessageDialog(this, stringTable[137] + pe.getMessage(),
                    stringTable[135], JOptionPane.ERROR_MESSAGE);
            this.statusField.setText(stringTable[57]);
        }
    }

    /**
     * Validates the form contents before any attempt is made to save. If these contents are not valid, the user should not be allowed to save the current contents.
     * 
     * @throws Exception
     */
    void validateServerSettings() throws Exception {
        String portStr = this.portField.getText();
        String blockSizeStr = this.blockSizeField.getText();

        // Integer checks on port and block size run only when dirty is set: a port of "80a" then
        // fails with stringTable[37] plus the parser's message, while an untouched form is not
        // checked.
        if (this.dirty) {
            try {
                Integer.parseInt(portStr);
                if (blockSizeStr.length() > 0)
                    Integer.parseInt(blockSizeStr);
            } catch (Exception e) {
                throw new Exception(stringTable[37] + e.getMessage());
            }
        }

        // On a local storage change, the size text before the first space must parse as a long
        // before any comparison.
        if (connectionChanged && localRadio.isSelected()) {
            String mVal = sizeField.getText();
            try {
                if (mVal.indexOf(" ") > -1)
                    mVal = mVal.substring(0, mVal.indexOf(" "));
                if (mVal.length() > 0)
                    Long.parseLong(mVal);
            } catch (Exception e) {
                throw new Exception(stringTable[37] + e.getMessage());
            }

            ConfigMap props = this.serverProperties;
            // Without loaded server properties the remaining local checks, including the directory
            // check, are skipped.
            if (props == null)
                return;
            // convert megabytes to bytes
            long size = Long.parseLong(mVal) * 1024 * 1024;
            String currSize = (String) props.get(stringTable[38]);
            if (currSize == null)
                currSize = "";
            long currentSize = Long.parseLong(currSize);
            if (size < currentSize) {
                throw new Exception(stringTable[43]);
            } else {
                int blockSize = Integer.parseInt(blockSizeField.getText());
                if (blockSize < 64) {
                    throw new Exception(stringTable[42]);
                }

                // When no storage settings were chosen yet, a local settings map is built with
                // stringTable[45] under keys stringTable[40] and stringTable[36] plus the
                // directory text; saveConnection reads these entries later.
                if (this.connectionSettings == null) {
                    this.connectionSettings = new SecureProperties();
                    this.connectionSettings.put(stringTable[40],
                            stringTable[45]);
                    this.connectionSettings.put(stringTable[36],
                            stringTable[45]);
                    this.connectionSettings.put(stringTable[27],
                            remoteNameField.getText());
                }
            }
            String studyDir = this.remoteNameField.getText().trim();
            // An empty directory after trimming is rejected with stringTable[41].
            if (studyDir.length() == 0) {
                throw new Exception(stringTable[41]);
            }

        } else if (connectionChanged) {
            // A remote storage change requires settings from RemoteStorageDialog; without them
            // validation fails with stringTable[44].
            if (this.connectionSettings == null) {
                throw new Exception(stringTable[44]);
            }
        }

        // An empty name does not fail validation; it only moves focus to the name field on the
        // general tab.
        String name = this.nameField.getText();
        if (name == null || name.length() == 0) {
            this.nameField.requestFocus();
            this.tabbedPane.setSelectedIndex(0);
        }

        String username = userNameField.getText();
        if (username.length() == 0) {
            return;
        }
    }

    /**
     * The handlers from here through onFlagKey differ only in the flags they raise: dirty feeds
     * property validation and saving, nameChanged enables storeFields, connectionChanged the
     * storage path and sizeChanged the size property; each except onEmptyAction enables Save.
     */
    void onNameEdited(ActionEvent e) {
        dirty = true;
        saveButton.setEnabled(true);
    }

    void onConnectionEdited(ActionEvent e) {
        connectionChanged = true;
        saveButton.setEnabled(true);
    }

    void onLoginEdited(ActionEvent e) {
        dirty = true;
        saveButton.setEnabled(true);
    }

    void onAddressEdited(ActionEvent e) {
        dirty = true;
        saveButton.setEnabled(true);
    }

    void onFlagsEdited(ActionEvent e) {
        nameChanged = true;
        dirty = true;
        saveButton.setEnabled(true);
    }

    void onEmptyAction(ActionEvent e) {
        // do nothing
    }

    void onPasswordEdited(ActionEvent e) {
        markEdited();
    }

    void onUserEdited(ActionEvent e) {
        markEdited();
    }

    /**
     * Shared by the password, user and security-toggle handlers and by markEditedFor; it raises
     * both dirty and nameChanged, so the next save validates the port and also collects the login
     * properties.
     */
    private void markEdited() {
        dirty = true;
        nameChanged = true;
        saveButton.setEnabled(true);
    }

    void onPortKey(KeyEvent e) {
        dirty = true;
        saveButton.setEnabled(true);
    }

    void onHostKey(KeyEvent e) {
        dirty = true;
        saveButton.setEnabled(true);
    }

    void onConnectionKey(KeyEvent e) {
        connectionChanged = true;
        saveButton.setEnabled(true);
    }

    /**
     * The only place sizeChanged is raised, which lets collectProperties include the maximum size.
     */
    void onPasswordKey(KeyEvent e) {
        dirty = true;
        sizeChanged = true;
        saveButton.setEnabled(true);
    }

    void onNameKey(KeyEvent e) {
        dirty = true;
        nameChanged = true;
        saveButton.setEnabled(true);
    }

    void onAddressKey(KeyEvent e) {
        dirty = true;
        nameChanged = true;
        saveButton.setEnabled(true);
    }

    void onUserKey(KeyEvent e) {
        dirty = true;
        nameChanged = true;
        saveButton.setEnabled(true);
    }

    void onSizeKey(KeyEvent e) {
        dirty = true;
        nameChanged = true;
        saveButton.setEnabled(true);
    }

    void onFlagKey(KeyEvent e) {
        dirty = true;
        saveButton.setEnabled(true);
    }

    void onToggleConnect(ActionEvent e) {
        // When the caption equals stringTable[68] this branch disconnects an open session, records
        // status 2 with StatusOrigin.USER, unlocks the connection fields, disables tabs 1 to 3 and
        // returns to the general tab. Any other caption saves and connects through connectServer.
        if (this.connectToggleButton.getText().equals(stringTable[68])) {
            Messages.getInstance();
            if (Messages.getSession(this.serverName).isConnected()) {
                Messages.getInstance();
                Messages.getSession(serverName).disconnect(true);
            }
            Messages.getInstance().getStatusMonitor(serverName).setStatus(
                    serverName, 2, StatusOrigin.USER,
                    stringTable[123]);
            this.statusField.setText(stringTable[125]);
            this.connectToggleButton.setText(stringTable[124]);
            setFieldsEditable(true);
            tabbedPane.setEnabledAt(1, false);
            tabbedPane.setEnabledAt(2, false);
            tabbedPane.setEnabledAt(3, false);
            this.tabbedPane.setSelectedIndex(0);
        } else {
            connectServer(true);
        }
    }

    /**
     * Saves the connection and connects to the server in the background.
     * 
     * @param confirm
     */
    private void connectServer(boolean confirm) {
        // Saving comes first; an unregistered server returns false there after starting the
        // background connect, so only registered servers reach ServerConnectTask, and only when
        // not already connected.
        if (!saveConnection(confirm, true))
            return;
        saveButton.setEnabled(false);
        boolean connected = settings.getConnection().isConnected();
        if (!connected) {
            new Thread(new ServerConnectTask(this, confirm)).start();
        }
    }

    /**
     * Connects to the current server.
     * 
     * @return true if the connection was successful, false if not.
     */
    private boolean tryConnect() {
        // Connects through the entry held by the identity settings panel and reloads details on
        // success; an exception is shown with stringTable[122] and yields false.
        try {
            this.settings.getConnection().connect();
            boolean connected = this.settings.getConnection().isConnected();
            if (connected) {
                this.loadServerDetails();
            }
            return connected;
        } catch (Exception e) {
            NarrowOptionPane.showErrorDialog(this,
                    stringTable[122] + e.getMessage());
        }
        return false;
    }

    private void setFieldsEditable(boolean value) {
        // Host, port and the general-tab credentials are locked while a session's details are
        // loaded and unlocked again on disconnect.
        hostField.setEditable(value);
        portField.setEditable(value);
        userNameField.setEditable(value);
        passwordField2.setEditable(value);
    }

    /**
     * Handles the event for changing a password.
     * 
     * @param e
     */
    void onChangePassword(ActionEvent e) {
        Messages.getInstance();
        // Checks run in order and stop at the first failure, focusing the offending field: session
        // connected, login present, then, with credentialsCheck selected, secondaryField and
        // password non-empty, and finally adminField present.
        if (!Messages.getSession(this.serverName).isConnected()) {
            JOptionPane.showMessageDialog(this, stringTable[114], StudioApplication
                    .getTitle(), JOptionPane.WARNING_MESSAGE);
            return;
        }

        if (loginField.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, stringTable[113], StudioApplication
                    .getTitle(), JOptionPane.WARNING_MESSAGE);
            loginField.requestFocus();
            return;
        }

        boolean newUser = this.credentialsCheck.isSelected();
        if (newUser) {
            if (this.secondaryField.getText().length() == 0) {
                JOptionPane.showMessageDialog(this, stringTable[119],
                        StudioApplication.getTitle(),
                        JOptionPane.WARNING_MESSAGE);
                secondaryField.requestFocus();
                return;
            }
            if (this.passwordField.getPassword() == null) {
                JOptionPane.showMessageDialog(this, stringTable[118], StudioApplication.getTitle(), JOptionPane.WARNING_MESSAGE);
                passwordField.requestFocus();
                return;
            } else if (this.passwordField.getPassword().length == 0) {
                JOptionPane.showMessageDialog(this, stringTable[118],
                        StudioApplication.getTitle(),
                        JOptionPane.WARNING_MESSAGE);
                passwordField.requestFocus();
                return;
            }
        }

        if (this.adminField.getText().length() == 0) {
            JOptionPane.showMessageDialog(this, stringTable[115],
                    StudioApplication.getTitle(),
                    JOptionPane.WARNING_MESSAGE);
            adminField.requestFocus();
            return;
        }

        // Master-password mode applies only when credentialsCheck is selected and the typed
        // password equals defaultPassword; in that mode the new password from the dialog replaces
        // the field's text after a non-cancelled close.
        final boolean masterPassword = (this.credentialsCheck.isSelected() && defaultPassword
                .equals(new String(this.passwordField.getPassword())));

        ChangePasswordDialog appDlg = new ChangePasswordDialog(this);
        appDlg.setMasterPassword(masterPassword);
        appDlg.setVisible(true);
        if (appDlg.cancelled)
            return;

        if (masterPassword) {
            passwordField.setText(appDlg.getNewPassword());
        }
        // The update runs on ChangePasswordTask's thread behind a non-modal progress dialog; the
        // login text is captured now and passed along as oldHost.
        ProgressDialog dlg = new ProgressDialog(this,
                stringTable[117],
                false);
        dlg
                .setText(stringTable[116]);
        dlg.setAutoProgress(60);
        dlg.setVisible(true);

        final String oldHost = loginField.getText();
        new Thread(new ChangePasswordTask(this, appDlg, oldHost, dlg)).start();
    }

    private void saveCredentials(String newPassword, String oldHost) {
        try {

            // Builds the whole credential map each time, including the encrypted current password
            // under stringTable[10] and the new password under stringTable[50], and sends it
            // through the session's updateCredentials.
            ConfigMap props = new ConfigMap();
            props.put(stringTable[15], adminField.getText());
            props.put(stringTable[16], credentialsCheck.isSelected() ? ""
                    : "");
            props.put(stringTable[9], rememberCheck.isSelected() ? ""
                    : "");
            props.put(stringTable[14], oldHost);
            Messages.getInstance();
            props.put(stringTable[10], Messages.encrypt(new String(
                    passwordField.getPassword()).getBytes(), this.serverName));
            props.put(stringTable[12], secondaryField.getText());
            props.put(stringTable[50], newPassword);
            Messages.getInstance();
            Messages.getSession(serverName).updateCredentials(props);
        } catch (Exception pe) {
            // The error text is chosen by substring: a match on stringTable[47] builds a message
            // around the login, a match on stringTable[54] names the new password, otherwise
            // stringTable[49] is appended when rememberCheck is unchecked.
            String errorMsg = pe.getMessage();
            if (pe.getMessage().indexOf(stringTable[47]) > -1) {
                errorMsg = stringTable[48]
                        + this.loginField.getText()
                        + stringTable[52];
            } else if (pe.getMessage().indexOf(stringTable[54]) > -1) {
                errorMsg = stringTable[46] + newPassword;
            } else if (!this.rememberCheck.isSelected()
                    && stringTable[53] != null
                    && stringTable[53].equalsIgnoreCase(stringTable[53])) {
                errorMsg += stringTable[49];
            }
            JOptionPane.showMessageDialog(this, stringTable[55]
                    + errorMsg, StudioApplication.getTitle(),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Reached only when updateCredentials did not throw; every failure returns before this
        // message.
        JOptionPane.showMessageDialog(this, stringTable[51], StudioApplication.getTitle(),
                JOptionPane.INFORMATION_MESSAGE);
    }

    void onSelectLocal(ActionEvent e) {
        // When confirmDisconnect returns true the radios are set back to remote and nothing else
        // changes; otherwise the panels switch, Save is enabled and connectionChanged raised.
        if (confirmDisconnect()) {
            localRadio.setSelected(false);
            remoteRadio.setSelected(true);
            return;
        }
        updateViewPanels();
        saveButton.setEnabled(true);
        connectionChanged = true;
    }

    void onSelectRemote(ActionEvent e) {
        // Mirror of onSelectLocal: a true result from confirmDisconnect puts the selection back to
        // local.
        if (confirmDisconnect()) {
            localRadio.setSelected(true);
            remoteRadio.setSelected(false);
            return;
        }
        updateViewPanels();
        saveButton.setEnabled(true);
        connectionChanged = true;
    }

    void updateViewPanels() {
        // Shows only the panel matching the selected radio; the isShowing checks skip the toggling
        // when that panel is already on screen. With neither radio selected both panels keep their
        // visibility.
        if (localRadio.isSelected() && !localPanel.isShowing()) {
            remotePanel.setVisible(false);
            localPanel.setVisible(true);
            return;
        }
        if (remoteRadio.isSelected()) {
            if (remotePanel.isShowing())
                return;
            remotePanel.setVisible(true);
            localPanel.setVisible(false);
        }
    }

    void onEditDetails(ActionEvent e) {
        // Ignored while loading and when confirmDisconnect returns true. Cancelling either storage
        // dialog returns before anything is copied, so Save and connectionChanged stay as they
        // were.
        if (this.loading)
            return;
        if (confirmDisconnect())
            return;
        if (!localRadio.isSelected()) {
            // Remote storage: the chosen settings fill the read-only remote fields from keys
            // stringTable[17] to stringTable[20].
            RemoteStorageDialog dlg = new RemoteStorageDialog(
                    serverName);
            Messages.getInstance();
            Messages.getSession(serverName);
            dlg.setVisible(true);
            if (dlg.cancelled)
                return;
            connectionSettings = dlg.getSettings();
            userField.setText((String) connectionSettings.get(stringTable[20]));
            portField2.setText((String) connectionSettings.get(stringTable[17]));
            groupNameField.setText((String) connectionSettings
                    .get(stringTable[19]));
            timeField.setText((String) connectionSettings.get(stringTable[18]));
            connectionChanged = true;
        } else {
            // Local storage: the dialog starts from serverProperties, and after it closes the
            // directory and size are copied back and the server details reloaded.
            LocalStorageDialog dlg = new LocalStorageDialog(serverName);
            dlg.load(serverProperties);
            dlg.setVisible(true);
            if (dlg.cancelled)
                return;
            connectionSettings = dlg.getSettings();
            remoteNameField.setText(dlg.directoryField.getText());
            sizeField.setText(dlg.sizeField.getText());
            loadServerDetails();
            connectionChanged = true;
        }
        saveButton.setEnabled(true);
    }

    private void disconnectAll() {
        // A newly added or regrouped server has its node re-added under its parent as a whole;
        // otherwise only entries flagged modified have their nodes updated.
        if (serverAdded) {
            AppSettings node = (AppSettings) Messages.getInstance().getNodes().get(stringTable[121]);
            AppContext.addNode(node.parent, node);
        } else {
            ListEntry[] conns = Messages.getInstance().getEntries();
            for (int i = 0; i < conns.length; i++) {
                if (conns[i].modified) {
                    AppContext.updateNode(conns[i].node.parent, conns[i].node);
                }
            }
        }

    }

    boolean saveConnection(boolean confirm, boolean update) {
        try {
            // Returns false after a validation error, a reported storage or refresh error, or when
            // an unregistered server is handed to connectInBackground; a registered server
            // otherwise returns true.
            this.validateServerSettings();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this,
                    stringTable[56] + e.getMessage(), stringTable[58],
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // True for the unregistered server name, which skips straight to the background connect
        // below.
        boolean stateChanged = stringTable[7].equals(this.serverName);
        if (!stateChanged) {
            try {
                ListEntry conn = Messages.getInstance().getEntry(serverName);

                // Name and host are compared case-insensitively, so renaming "Prod" to "prod" is
                // not seen as a change; changed values mark the entry modified so disconnectAll
                // updates its node.
                String oldName = nameField.getText();
                if (!oldName.equalsIgnoreCase(conn.displayName)) {
                    conn.displayName = oldName;
                    conn.node.setDisplayName(oldName);
                    conn.modified = true;
                }

                if (!hostField.getText().equalsIgnoreCase(conn.hostName)) {
                    conn.hostName = hostField.getText().trim();
                    conn.node.host = conn.hostName;
                    conn.modified = true;
                    Messages.getInstance();
                    ServerSession preferences = Messages
                            .getSession(this.serverName);
                    if (preferences != null)
                        preferences.host = conn.hostName;
                }

                if (!portField.getText().equalsIgnoreCase(String.valueOf(conn.portNumber))) {
                    // A non-numeric port throws here, and the empty catch then skips the group,
                    // auto-connect and credential updates and saveConnections.
                    conn.portNumber = Integer.valueOf(portField.getText().trim());
                    Messages.getInstance();
                    ServerSession preferences = Messages
                            .getSession(this.serverName);
                    if (preferences != null)
                        preferences.port = portField.getText().trim();
                }
                if (this.isGroupChanged()) {
                    conn.setGroup(this.getSelectedGroup());
                    serverAdded = true;
                }
                if (conn.getAutoConnect() != this.autoConnectCheck.isSelected())
                    conn.setAutoConnect(this.autoConnectCheck.isSelected());
                conn.getCredentials().setUserName(this.userNameField.getText());
                conn.getCredentials().setPassword(new String(this.passwordField2.getPassword()));
                Messages.getInstance().saveConnections();
            } catch (Exception e1) {
            }
            // Server-side writes happen only while connected: properties when dirty, then identity
            // settings and blackout data when they report changes, then the storage rewiring when
            // connectionChanged is set.
            ConfigMap props = this.collectProperties();
            try {
                Messages.getInstance();
                boolean connected = Messages.getSession(this.serverName).isConnected();
                if (connected) {
                    if (this.dirty) {
                        Messages.getInstance().saveServerProperties(this.serverName, props);
                    }
                    if (this.settings.hasChanges()) {
                        this.settings.saveSettings();
                    }
                    if (this.blackoutPanel.hasChanges()) {
                        this.blackoutPanel.save();
                    }
                    if (this.connectionChanged) {
                        try {
                            // When the value under stringTable[40] matches stringTable[45], any
                            // open channel is closed and remoteSettings cleared, and if
                            // stringTable[36] also matches the settings are applied to the
                            // session; otherwise the channel is dropped and the settings become
                            // the session's remoteSettings.
                            if (stringTable[45]
                                    .equalsIgnoreCase((String) connectionSettings
                                            .get(stringTable[40]))) {
                                try {
                                    Messages.getInstance();
                                    ServerSession ss = Messages
                                            .getSession(this.serverName);
                                    if (ss.channel != null) {
                                        ss.channel.getSession().disconnect();
                                    }
                                    ss.channel = null;
                                    ss.remoteSettings = null;
                                } catch (Exception e) {
                                }
                                if (stringTable[45]
                                        .equalsIgnoreCase((String) connectionSettings
                                                .get(stringTable[36]))) {
                                    Messages
                                            .getSession(
                                                    this.serverName)
                                            .applyRemoteSettings(
                                                    this.connectionSettings);
                                }
                            } else {
                                Messages.getInstance();
                                ServerSession ss = Messages
                                        .getSession(this.serverName);
                                if (ss.channel != null)
                                    ss.channel.getSession().disconnect();
                                ss.channel = null;
                                ss.remoteSettings = connectionSettings;
                            }
                        } catch (Exception e) {
                            ErrorReporter.report(e, serverName);
                            return false;
                        }

                        try {
                            // Update UI to match the server
                            StudioNode node = StudioApplication.getCurrentWorkspace()
                                    .getPropertiesDocument().getNode();
                            // The properties document is reloaded only when it currently shows an
                            // AppSettings node whose state is 1; a reload failure is ignored.
                            if (node instanceof AppSettings) {
                                AppSettings nas = (AppSettings) node;
                                if (nas.getState() == 1) {

                                    try {
                                        StudioApplication
                                                .getCurrentWorkspace()
                                                .getPropertiesDocument()
                                                .loadObject(
                                                        nas,
                                                        0);
                                    } catch (Exception e) {
                                    }

                                }
                            }
                        } catch (Exception e) {
                            ErrorReporter.report(e, serverName);
                            return false;
                        }
                    }
                }

            } catch (SecurityException e) {
                ErrorReporter.report(e, serverName);
                this.statusField.setText(stringTable[57]);
            } catch (Exception pe) {
                ErrorReporter.reportFailure(this.serverName);
                this.statusField.setText(stringTable[57]);
            }
            if (this.connectionChanged)
                AppContext.refreshConnections();
            return true;
        } else {

            this.connectInBackground(confirm, update);
        }
        return false;
    }

    /**
     * Retrieves the group name (which may be newly typed in).
     */
    private String getSelectedGroup() {
        // Typed editor text wins; a null or blank editor value falls back to the selected item.
        // stringTable[8] or a blank value means no group and yields null, so typing only spaces
        // with nothing selected gives null.
        Object sel = this.groupCombo.getEditor().getItem();
        if (sel == null) {
            sel = this.groupCombo.getSelectedItem();
        } else if (sel.toString().trim().length() == 0) {
            sel = groupCombo.getSelectedItem();
        }

        if (sel != null) {
            if (stringTable[8].equals(sel))
                return null;
            if (sel.toString().trim().length() == 0)
                return null;
            return sel.toString();
        }
        return null;
    }

    public boolean isGroupChanged() {
        ListEntry conn;
        try {
            // A failed entry lookup counts as unchanged. Two nulls are equal and one null is a
            // change: an old group of null and a new group "Lab" returns true.
            conn = Messages.getInstance().getEntry(serverName);
        } catch (Exception e) {
            return false;
        }
        String oldGroupName = conn.getGroup();
        String newGroupName = this.getSelectedGroup();

        // check both connection values
        if (oldGroupName == null && newGroupName == null)
            return false;
        if (oldGroupName == null || newGroupName == null)
            return true;
        return !newGroupName.equals(oldGroupName);
    }

    void onReconnect(ActionEvent e) {
        // Passes false for both flags, so connectInternal neither connects the new entry nor
        // closes the dialog.
        this.connectInBackground(false, false);
    }

    private void connectInternal(JDialog dlg, boolean confirm, boolean update) {
        boolean stateChanged = false;
        try {
            // A validation failure is only shown; registration still proceeds.
            this.validateServerSettings();
        } catch (Exception e) {
            NarrowOptionPane.showErrorDialog(this, e.getMessage());
        }

        String identity = this.nameField.getText();
        try {
            String oldHost = this.hostField.getText();
            // A non-numeric port fails in parseInt and lands in the general catch with
            // stringTable[26]; an unknown host gets stringTable[25] and stringTable[23] around the
            // message.
            int port = Integer.parseInt(this.portField.getText());
            Messages.getInstance().verifyServer(oldHost, port);
            String name = null;
            try
            {
                name = Messages.getInstance().lookupServerName(oldHost, port);
            }
            catch(Exception e)
            {
                // fall back to the connection provider
                SentinelConnectionProvider provider = SentinelConnectionProviderManager.getSentinelConnectionProvider(stringTable[24]);
                if(provider == null)
                {
                    SwingUtilities.invokeLater(new ErrorDialogRunnable2(this, this));
                    return;
                }
                SentinelServer server = provider.createNewSentinelServer(oldHost, port, null);
                SwingUtilities.invokeLater(new ProviderServerTask(this, this, server));
                return;
            }
            // Registers the server under the name it reported, then retargets this dialog to that
            // name, copies the typed credentials to the new entry and reloads every field with
            // loading raised.
            Messages.getInstance().addSentinelServer(identity, name, oldHost, port, false, this.autoConnectCheck.isSelected(),
                    this.getSelectedGroup());
            this.serverAdded = true;
            this.loading = true;
            ListEntry conn = Messages.getInstance().getEntry(name);
            this.serverName = name;

            conn.getCredentials().setUserName(this.userNameField.getText());
            conn.getCredentials().setPassword(new String(this.passwordField2.getPassword()));

            refreshFields();
            stateChanged = true;
            this.loading = false;
        } catch (UnknownHostException e) {
            JOptionPane.showMessageDialog(this, stringTable[25]
                    + e.getMessage()
                    + stringTable[23], StudioApplication
                    .getTitle(), JOptionPane.ERROR_MESSAGE);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, stringTable[26]
                    + e.getMessage(), StudioApplication.getTitle(),
                    JOptionPane.ERROR_MESSAGE);
        } finally {
            // Lowered on every exit, including the early returns of the fallback.
            loading = false;
        }

        // After registration, update tries a real connection and a failure ends here; confirm then
        // closes the dialog through CloseDialogTask on the event thread.
        if (stateChanged) {
            if (update) {
                stateChanged = tryConnect();
            }
            if (!stateChanged)
                return;
            if (confirm) {
                SwingUtilities.invokeLater(new CloseDialogTask(this));
            }
        }

    }

    public void closeDialog() {
        // The window is disposed first, then node updates are pushed and, if storage changed,
        // connections are refreshed.
        this.accepted = true;
        this.dispose();
        this.disconnectAll();
        if (this.connectionChanged)
            AppContext.refreshConnections();
    }

    void onTertiaryKey(KeyEvent e) {
        this.connectionChanged = true;
        this.saveButton.setEnabled(true);
    }

    void onNameFieldKey(KeyEvent e) {
        this.dirty = true;
        this.saveButton.setEnabled(true);
    }

    public void onSecurityToggled(ActionEvent e) {
        // Syncs the password fields' enabled state with the checkbox and marks the login
        // properties for saving.
        this.setCredentialsEnabled(this.credentialsCheck.isSelected());
        this.markEdited();
    }

    public void onVerifyVersion(ActionEvent event) {
        // The build number stays -1 when the entry or its version info cannot be read. Builds of
        // 9359 or above, or an unchecked rememberCheck, mark the form edited; otherwise
        // stringTable[131] is shown, as for build 9000 with the box checked.
        int version = -1;
        try {
            version = Messages.getInstance().getEntry(serverName).getVersionInfo().buildNumber;
        } catch (Exception e) {

        }
        if (version >= 9359 || !rememberCheck.isSelected())
            markEdited();
        else
            NarrowOptionPane.showErrorDialog(this,
                    stringTable[131]);
    }

    /**
     * Confirms whether the user wishes to disconnect from this server.
     * 
     * @return
     */
    private boolean confirmDisconnect() {
        // Delegates to AppContext with stringTable[2] as the prompt; the callers here treat a true
        // result as a reason to abandon the change.
        return AppContext.confirmDisconnect(serverName, true,
                stringTable[2]);
    }

    void onRetry(ActionEvent e) {
        // Passes confirm as false to connectServer and on to the save and connect steps.
        this.connectServer(false);
    }

    void onCredentialsKey(KeyEvent e) {
        dirty = true;
        saveButton.setEnabled(true);
    }

    void onSecretEdited(ActionEvent e) {
        dirty = true;
        saveButton.setEnabled(true);
    }

    void onOpenHelp(ActionEvent e) {
        ServerInfoDialog.open(this, serverName);
    }

    void onExportConfig(ActionEvent e) {
        ConfigMap map = null;
        // A map is built only when storage changed; otherwise ConfigExporter receives null. With
        // storage settings present it records stringTable[30] and the directory text under
        // stringTable[27]; without them it records stringTable[28] and merges the settings.
        if (this.connectionChanged) {
            map = new ConfigMap();
            if (this.connectionSettings != null) {
                map.put(stringTable[29],
                        stringTable[30]);
                map.put(stringTable[27], this.remoteNameField
                        .getText());
            } else {
                map.put(stringTable[29],
                        stringTable[28]);
                map.mergeSettings(this.connectionSettings);
            }
        }
        ConfigExporter.export(serverName, map);
    }

    void onTestNotify(ActionEvent e) {
        try {
            // Sends a one-entry command map with stringTable[134] set to "true" and reports
            // success with stringTable[133] or the exception message after stringTable[132].
            ConfigMap props = new ConfigMap();

            props.put(stringTable[134],
                    Boolean.TRUE.toString());
            Messages.getInstance().sendCommand(this.serverName, props);
            NarrowOptionPane.showMessageDialog(this, stringTable[133]);
        } catch (Exception ex) {
            NarrowOptionPane.showErrorDialog(this, stringTable[132]
                    + ex.getMessage());
        }
    }

    // Accessors used by the listener and task classes
    static void markEditedFor(ServerConnectionDialog dialog) {
        // Lets other classes raise dirty and nameChanged without access to the private markEdited.
        dialog.markEdited();
    }

    static void connectFor(ServerConnectionDialog serverConnectionDialog, JDialog parent, boolean confirm, boolean update) {
        // Forwards to connectInternal; the parent dialog argument is passed through unchanged.
        serverConnectionDialog.connectInternal(parent, confirm, update);
    }

    static boolean tryConnectFor(ServerConnectionDialog serverConnectionDialog) {
        return serverConnectionDialog.tryConnect();
    }

    static void saveCredentialsFor(ServerConnectionDialog serverConnectionDialog, String newPassword, String oldHost) {
        serverConnectionDialog.saveCredentials(newPassword, oldHost);
    }

    // String decoding
    
    private static char[] decodeChars(String value)
    {
        // Empty input and input of two or more characters come back unchanged; only a
        // single-character input is XORed with 0x5f. toCharArray supplies a fresh array, so the
        // literal itself is never altered.
        char[] buffer = value.toCharArray();
        if(buffer.length >= 2 || buffer.length == 0) return buffer;
        buffer[0] ^= 0x5f;
        return buffer;
    }
    
    private static String decodeString(char[] value)
    {
        // XORs each character in place with a key that repeats every five positions; XOR is its
        // own inverse, so applying the same key again restores the input. The result is interned
        // so equal texts share one String instance.
        for(int i=0;i< value.length;i++)
        {
            char key = '_';
            // cycling five-character XOR key
            switch (i % 5) {
                case 0:
                    key = 'P';
                    break;
                case 1:
                    key = 0x3;
                    break;
                case 2:
                    key = 0xA;
                    break;
                case 3:
                    key = 'R';
                    break;
                default:
                    break;
            }
            value[i] = (char)((int)value[i] ^ (int)key);
        }
        return new String(value).intern();
    }
    
    /**
     * Filled during static initialization after defaultPassword and warningIcon in textual order;
     * those two call the decoders directly rather than reading this array. The dialog's texts and
     * property keys are looked up here by index, so reordering entries changes behaviour
     * throughout.
     */
    private static String stringTable[] = new String[]{
        decodeString(decodeChars("")), // 0
        decodeString(decodeChars("")), // 1
        decodeString(decodeChars("")), // 2
        decodeString(decodeChars("")), //3
        decodeString(decodeChars("")), //4
        decodeString(decodeChars("")), //5
        decodeString(decodeChars("")), //6
        decodeString(decodeChars("")), //7
        decodeString(decodeChars("")), //8
        decodeString(decodeChars("")), //9
        decodeString(decodeChars("")), //10
        decodeString(decodeChars("")), //11
        decodeString(decodeChars("")), //12
        decodeString(decodeChars("")), //13
        decodeString(decodeChars("")), //14
        decodeString(decodeChars("")), //15
        decodeString(decodeChars("")), //16
        decodeString(decodeChars("")), //17
        decodeString(decodeChars("")), //18
        decodeString(decodeChars("")), //19
        decodeString(decodeChars("")), //20
        decodeString(decodeChars("")), //21
        decodeString(decodeChars("")), //22
        decodeString(decodeChars("")), //23
        decodeString(decodeChars("")), //24
        decodeString(decodeChars("")), //25
        decodeString(decodeChars("")), //26
        decodeString(decodeChars("")), // 27
        decodeString(decodeChars("")), // 28
        decodeString(decodeChars("")), // 29
        decodeString(decodeChars("")), // 30
        decodeString(decodeChars("")), // 31
        decodeString(decodeChars("")), // 32
        decodeString(decodeChars("")), // 33
        decodeString(decodeChars("")), // 34
        decodeString(decodeChars("")), // 35
        decodeString(decodeChars("")), // 36
        decodeString(decodeChars("")), // 37
        decodeString(decodeChars("")), // 38
        decodeString(decodeChars("")), // 39
        decodeString(decodeChars("")), // 40
        decodeString(decodeChars("")), // 41
        decodeString(decodeChars("")), // 42
        decodeString(decodeChars("")), // 43
        decodeString(decodeChars("")), // 44
        decodeString(decodeChars("")), // 45
        decodeString(decodeChars("")), // 46
        decodeString(decodeChars("")), // 47
        decodeString(decodeChars("")), // 48
        decodeString(decodeChars("")), // 49
        decodeString(decodeChars("")), // 50
        decodeString(decodeChars("")), // 51
        decodeString(decodeChars("")), // 52
        decodeString(decodeChars("")), // 53
        decodeString(decodeChars("")), // 54
        decodeString(decodeChars("")), // 55
        decodeString(decodeChars("")), // 56
        decodeString(decodeChars("")), // 57
        decodeString(decodeChars("")), // 58
        decodeString(decodeChars("")), // 59
        decodeString(decodeChars("")), // 60
        decodeString(decodeChars("")), // 61
        decodeString(decodeChars("")), // 62
        decodeString(decodeChars("")), // 63
        decodeString(decodeChars("")), // 64
        decodeString(decodeChars("")), // 65
        decodeString(decodeChars("")), // 66
        decodeString(decodeChars("")), // 67
        decodeString(decodeChars("")), // 68
        decodeString(decodeChars("")), // 69
        decodeString(decodeChars("")), // 70
        decodeString(decodeChars("")), // 71
        decodeString(decodeChars("")), // 72
        decodeString(decodeChars("")), // 73
        decodeString(decodeChars("")), // 74
        decodeString(decodeChars("")), // 75
        decodeString(decodeChars("")), // 76
        decodeString(decodeChars("")), // 77
        decodeString(decodeChars("")), // 78
        decodeString(decodeChars("")), // 79
        decodeString(decodeChars("")), // 80
        decodeString(decodeChars("")), // 81
        decodeString(decodeChars("")), // 82
        decodeString(decodeChars("")), // 83
        decodeString(decodeChars("")), // 84
        decodeString(decodeChars("")), // 85
        decodeString(decodeChars("")), // 86
        decodeString(decodeChars("")), // 87
        decodeString(decodeChars("")), // 88
        decodeString(decodeChars("")), // 89
        decodeString(decodeChars("")), // 90
        decodeString(decodeChars("")), // 91
        decodeString(decodeChars("")), // 92
        decodeString(decodeChars("")), // 93
        decodeString(decodeChars("")), // 94
        decodeString(decodeChars("")), // 95
        decodeString(decodeChars("")), // 96
        decodeString(decodeChars("")), // 97
        decodeString(decodeChars("")), // 98
        decodeString(decodeChars("")), // 99
        decodeString(decodeChars("")), // 100
        decodeString(decodeChars("")), // 101
        decodeString(decodeChars("")), // 102
        decodeString(decodeChars("")), // 103
        decodeString(decodeChars("")), // 104
        decodeString(decodeChars("")), // 105
        decodeString(decodeChars("")), // 106
        decodeString(decodeChars("")), // 107
        decodeString(decodeChars("")), // 108
        decodeString(decodeChars("")), // 109
        decodeString(decodeChars("")), // 110
        decodeString(decodeChars("")), // 111
        decodeString(decodeChars("")), // 112
        decodeString(decodeChars("")), // 113
        decodeString(decodeChars("")), // 114
        decodeString(decodeChars("")), // 115
        decodeString(decodeChars("")), // 116
        decodeString(decodeChars("")), // 117
        decodeString(decodeChars("")), // 118
        decodeString(decodeChars("")), // 119
        decodeString(decodeChars("")), // 120
        decodeString(decodeChars("")), // 121
        decodeString(decodeChars("")), // 122
        decodeString(decodeChars("")), // 123
        decodeString(decodeChars("")), // 124
        decodeString(decodeChars("")), // 125
        decodeString(decodeChars("")), // 126
        decodeString(decodeChars("")), // 127
        decodeString(decodeChars("")), // 128
        decodeString(decodeChars("")), // 129
        decodeString(decodeChars("")), // 130
        decodeString(decodeChars("")), // 131
        decodeString(decodeChars("")), // 132
        decodeString(decodeChars("")), // 133
        decodeString(decodeChars("")), // 134
        decodeString(decodeChars("")), // 135
        decodeString(decodeChars("")), // 136
        decodeString(decodeChars("")), // 137
        decodeString(decodeChars("")), // 138
        decodeString(decodeChars("")), // 139
        decodeString(decodeChars(""))  // 140
    };
    
    /**
     * Created in initialize before buildUi, which gives it a border and may add it to the options
     * tab; onSave applies it after a successful save.
     */
    VersionControlPanel versionPanel;

    /**
     * Created in initialize before buildUi adds it as tab 4; updateBlackoutTab removes it again
     * when the server version check fails.
     */
    BlackoutPanel blackoutPanel;
}
