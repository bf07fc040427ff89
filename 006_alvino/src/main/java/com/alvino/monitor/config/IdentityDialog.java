/*
 * Modal Swing dialog that collects a user name, server and host names, a domain and a password
 * with confirmation, plus key-file credentials held by a CredentialsPanel and a permission table.
 * Each constructor runs jbInit, which calls buildLayout to create the borders, texts, listeners
 * and nested GridBagLayout panels, then titles, sizes and centers the window and hides the
 * optional widgets. loadIdentity prefills the fields from an existing identity, while
 * populateIdentity switches the dialog to a compact domain-and-table view. onOk checks the input
 * in a fixed order and disposes the dialog only if no check fails and the editor save succeeds;
 * onCancel disposes at once. All label and message text comes from the LABELS table, built at
 * class load through unmask and decode.
 */
package com.alvino.monitor.config;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.LoginProfileComboBox;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.monitor.AppContext;
import com.alvino.monitor.IconLoader2;
import com.alvino.monitor.MonitorState;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class IdentityDialog extends SSJEDialog {
    /**
     * Text and icon for statusLabel, which loadIdentity and populateIdentity show beside the
     * placeholder password; both are built once at class initialization.
     */
    public static final String STATUS_TEXT = decode(unmask(""));
    /**
     * Marker put in passwordField for an existing identity in place of its real password; while
     * the field still holds it, getPassword returns null and onOk skips the confirmation
     * comparison.
     */
    public static final String PASSWORD_PLACEHOLDER = decode(unmask(""));
    private static final Icon STATUS_ICON = IconLoader2.loadIcon(decode(unmask("")));

    GridBagLayout contentLayout = new GridBagLayout();
    JPanel mainPanel = new JPanel();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    JButton helpButton = new JButton();
    GridBagLayout mainPanelLayout = new GridBagLayout();
    JPanel userPanel = new JPanel();
    JPanel serverPanel = new JPanel();
    JPanel credentialsPanel = new JPanel();
    GridBagLayout userLayout = new GridBagLayout();
    GridBagLayout serverLayout = new GridBagLayout();
    GridBagLayout credentialsLayout = new GridBagLayout();
    Border userEtchedBorder;
    TitledBorder userTitledBorder;
    Border userBorder;
    Border serverEtchedBorder;
    TitledBorder serverTitledBorder;
    Border serverBorder;
    Border credentialsEtchedBorder;
    TitledBorder credentialsTitledBorder;
    Border credentialsBorder;
    JLabel userLabel = new JLabel();
    JTextField userNameField = new JTextField();
    JLabel userNameLabel = new JLabel();
    LoginProfileComboBox profileComboBox = new LoginProfileComboBox();
    JButton editProfileButton = new JButton();
    JLabel serverLabel = new JLabel();
    JTextField serverNameField = new JTextField();
    JLabel hostLabel = new JLabel();
    JTextField hostNameField = new JTextField();
    JLabel domainLabel = new JLabel();
    JTextField domainField = new JTextField();
    JLabel passwordLabel = new JLabel();
    JPasswordField passwordField = new JPasswordField();
    JLabel confirmLabel = new JLabel();
    JPasswordField confirmPasswordField = new JPasswordField();
    JLabel serverInfoLabel = new JLabel();
    JLabel domainInfoLabel = new JLabel();
    /**
     * Starts true and only onOk's success path sets it to false; onCancel leaves it unchanged, so
     * isAccepted still returns true after Cancel.
     */
    protected boolean accepted = true;
    /**
     * Set by loadIdentity once the fields hold an existing identity; populateIdentity does not set
     * it.
     */
    protected boolean identityLoaded;
    /**
     * When true, onOk accepts a changed password without comparing it to the confirmation field.
     */
    protected boolean skipPasswordCheck;
    JLabel statusLabel = new JLabel();
    HintTextArea hintArea = new HintTextArea();
    Border hintBorder;
    /**
     * Permission table inside credentialsPanel; its model exists only after populateIdentity has
     * called setIdentities on it.
     */
    IdentityTablePanel identityTable = new IdentityTablePanel();
    /**
     * Key-file credentials editor; the getIdentity* accessors and isIdentityValid delegate to it,
     * and onOk calls its validateAndSave while it is visible.
     */
    CredentialsPanel identityEditor = new CredentialsPanel();
    Border etchedBorder;
    TitledBorder titledBorder;
    Border identityBorder;

    /**
     * Texts by index: 0 and 20 are the two titles, 1 to 5, 11, 14, 17, 19 and 21 are field labels,
     * 2, 7, 8, 9, 10 and 13 border titles, 6, 15, 16 and 18 button texts, 12 the default hint, and
     * 22 to 25 the onOk error messages for host, user, password mismatch and server.
     */
    private static String[] LABELS = new String[] {
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask("")),
            decode(unmask(""))
    };

    /**
     * Builds the UI over an owning dialog and changes no shared counters.
     */
    public IdentityDialog(JDialog owner) {
        super(owner);
        jbInit();
    }

    public IdentityDialog(JFrame owner) {
        super(owner);

        // mode is read before jbInit; when MonitorState.count is nonzero it is written back one
        // higher, for example 0 becomes 1, after buildLayout has already run, so only later calls
        // of methods that read mode take their nonzero branches.
        int flags = RuntimeFlags.mode;
        jbInit();
        if (MonitorState.count != 0) {
            flags++;
            RuntimeFlags.mode = flags;
        }
    }

    public IdentityDialog() {
        // Parents the dialog to the application's main frame; if mode was nonzero before jbInit,
        // MonitorState.count is incremented.
        super(AppContext.getMainFrame());
        int flags = RuntimeFlags.mode;
        jbInit();
        if (flags != 0) {
            int count = MonitorState.count;
            count++;
            MonitorState.count = count;
        }
    }

    /**
     * Shared setup for all constructors: the widgets are built first, then the window itself is
     * configured.
     */
    private void jbInit() {
        try {
            buildLayout();
            // setLocationRelativeTo(null) comes after setSize so the window is centered on screen
            // using its final 500 by 600 size.
            setTitle(LABELS[0]);
            setSize(500, 600);
            setModal(true);
            // These widgets are laid out but start hidden: showHint reveals hintArea, loadIdentity
            // and populateIdentity reveal statusLabel, and no method in this class makes the
            // profile combo box, its edit button or userNameLabel visible again.
            statusLabel.setVisible(false);
            setLocationRelativeTo(null);
            hintArea.setVisible(false);
            profileComboBox.setVisible(false);
            editProfileButton.setVisible(false);
            userNameLabel.setVisible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getIdentityName() {
        return identityEditor.getUsername();
    }

    /**
     * Reads the editor's password, not the dialog's own passwordField; compare getPassword below.
     */
    public String getIdentityPath() {
        return identityEditor.getPassword();
    }

    /**
     * Key-file contents as read by the editor; any exception from that read passes straight to the
     * caller.
     */
    public byte[] getIdentityKey() throws Exception {
        return identityEditor.getKeyFileBytes();
    }

    /**
     * True when the editor reports that a key file is selected.
     */
    public boolean isIdentityValid() {
        return identityEditor.isKeyFileSelected();
    }

    public boolean hasUserName() {
        // With mode 0 the length is reduced to 1 or 0, so the result is true exactly when the
        // editor's user name is non-empty; with a nonzero mode only the lowest bit of the raw
        // length counts, so a length of 3 gives true and 4 gives false.
        int flags = RuntimeFlags.mode;
        int length = getIdentityName().length();
        if (flags == 0) {
            length = length > 0 ? 1 : 0;
        }
        return (length & 1) != 0;
    }

    /**
     * Returns the editor's key-file path.
     */
    public String getIdentitySecret() {
        return identityEditor.getKeyFilePath();
    }

    /**
     * Needs a table model installed by populateIdentity first; see IdentityTablePanel.refresh.
     */
    public void reloadIdentities() {
        identityTable.refresh();
    }

    public void populateIdentity(com.alvino.sentinel.identities.CredentialEntry credential) {
        // Reshapes the dialog for an existing credential: a smaller 400 by 400 window,
        // re-centered, with the user, server and editor panels hidden so only credentialsPanel and
        // its table remain.
        setTitle(LABELS[20]);
        setSize(400, 400);
        setLocationRelativeTo(null);
        userPanel.setVisible(false);
        serverPanel.setVisible(false);
        identityEditor.setVisible(false);
        // credentialsPanel gets a new compound border titled LABELS[13] in place of the LABELS[8]
        // border that buildLayout gave it.
        credentialsBorder = BorderFactory.createCompoundBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151)), LABELS[13]),
                BorderFactory.createEmptyBorder(5, 0, 5, 0));
        credentialsPanel.setBorder(credentialsBorder);
        int flags = RuntimeFlags.mode;
        if (flags == 0) {
            // A non-empty domain marks a stored password: the status label appears and the
            // placeholder stands in for the password, so an untouched field later makes
            // getPassword return null.
            if (credential.getDomain().length() > 0) {
                statusLabel.setVisible(true);
                passwordField.setText(PASSWORD_PLACEHOLDER);
            }
            passwordLabel.setText(LABELS[21]);
            domainLabel.setText(LABELS[19]);
            domainField.setText(credential.getDomain());
            // The CredentialEntry is passed where setIdentities takes an IdentityRecord, so it
            // must be assignable to that type.
            identityTable.setIdentities(credential);
        }
    }

    public boolean isAccepted() {
        return accepted;
    }

    public void showHint(String hint) {
        // Replaces the default LABELS[12] hint and makes hintArea visible in row 2 of mainPanel.
        hintArea.setText(hint);
        hintArea.setVisible(true);
    }

    /**
     * Copies an existing identity into the fields and hands its credentials to the editor; the
     * real password is never placed in the field.
     */
    public void loadIdentity(com.alvino.sentinel.identities.Identity identity) {
        userNameField.setText(identity.getUserName());
        serverNameField.setText(identity.getServerName());
        domainField.setText(identity.getDomain());
        hostNameField.setText(identity.getHostName());
        identityLoaded = true;
        // The placeholder stands for the stored password; getPassword maps an untouched field back
        // to null.
        passwordField.setText(PASSWORD_PLACEHOLDER);
        statusLabel.setVisible(true);
        identityEditor.loadIdentity(identity.getCredentials());
    }

    public String getDomain() {
        // Only the domain is trimmed; the user, server and host getters return the text as typed.
        return domainField.getText().trim();
    }

    public String getUserName() {
        return userNameField.getText();
    }

    public String getPassword() {
        // With mode 0, returns null when the field still holds exactly the placeholder, meaning
        // keep the stored password, and otherwise a new copy of the typed text; with a nonzero
        // mode the raw text is returned unchanged.
        String raw = passwordField.getText();
        int flags = RuntimeFlags.mode;
        if (flags == 0) {
            if (raw.equals(PASSWORD_PLACEHOLDER)) {
                return null;
            }
            raw = new String(passwordField.getText());
        }
        return raw;
    }

    public String getServerName() {
        return serverNameField.getText();
    }

    public String getHostName() {
        return hostNameField.getText();
    }

    private void buildLayout() throws Exception {
        // Layout: each titled panel gets an etched, titled compound border; the text fields get
        // fixed sizes; and every component is placed on a GridBagConstraints grid within its
        // panel.
        int fieldHeight = 20;
        int flags = RuntimeFlags.mode;

        // With a nonzero mode nothing is built: no layout manager, borders, texts, listeners or
        // child components are set.
        if (flags != 0) {
            return;
        }

        // Under the Windows large-font setting every field uses GUIDefaults' field height instead
        // of 20 pixels.
        if (GUIDefaults.isWindowsLargeFont()) {
            fieldHeight = GUIDefaults.getFieldHeight();
        }

        etchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151));
        titledBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151)), LABELS[9]);
        // Each titled border is wrapped in a compound border adding 5 pixels of empty space above
        // and below, so panel contents keep clear of the title line.
        identityBorder = BorderFactory.createCompoundBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151)), LABELS[10]),
                BorderFactory.createEmptyBorder(5, 0, 5, 0));
        statusLabel.setText(STATUS_TEXT);
        statusLabel.setIcon(STATUS_ICON);
        userEtchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151));
        userTitledBorder = new TitledBorder(userEtchedBorder, LABELS[2]);
        userBorder = BorderFactory.createCompoundBorder(userTitledBorder, BorderFactory.createEmptyBorder(5, 0, 5, 0));
        serverEtchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151));
        serverTitledBorder = new TitledBorder(serverEtchedBorder, LABELS[7]);
        serverBorder = BorderFactory.createCompoundBorder(serverTitledBorder, BorderFactory.createEmptyBorder(5, 0, 5, 0));
        credentialsEtchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151));
        credentialsTitledBorder = new TitledBorder(credentialsEtchedBorder, LABELS[13]);
        credentialsBorder = BorderFactory.createCompoundBorder(
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151)), LABELS[8]),
                BorderFactory.createEmptyBorder(5, 0, 5, 0));
        hintBorder = BorderFactory.createEmptyBorder(5, 10, 10, 10);
        getContentPane().setLayout(contentLayout);
        okButton.setText(LABELS[6]);
        // The OK, Cancel and edit-profile buttons and the profile combo box each get a listener
        // object built around this dialog.
        okButton.addActionListener(new ListActionForwarderA(this));
        cancelButton.setText(LABELS[18]);
        cancelButton.addActionListener(new ListActionForwarderC(this));
        helpButton.setSelectedIcon(null);
        helpButton.setText(LABELS[15]);
        mainPanel.setLayout(mainPanelLayout);
        userPanel.setLayout(userLayout);
        serverPanel.setLayout(serverLayout);
        credentialsPanel.setLayout(credentialsLayout);
        userPanel.setBorder(userBorder);
        serverPanel.setBorder(serverBorder);
        serverPanel.setDebugGraphicsOptions(0);
        credentialsPanel.setBorder(credentialsBorder);
        userLabel.setText(LABELS[1]);
        // Equal minimum and preferred widths of 200 pixels keep GridBagLayout from shrinking these
        // fields when the dialog is narrowed.
        passwordField.setMinimumSize(new Dimension(200, fieldHeight));
        passwordField.setPreferredSize(new Dimension(200, fieldHeight));
        confirmPasswordField.setMinimumSize(new Dimension(200, fieldHeight));
        confirmPasswordField.setPreferredSize(new Dimension(200, fieldHeight));
        userNameField.setMinimumSize(new Dimension(200, fieldHeight));
        userNameField.setOpaque(true);
        userNameField.setPreferredSize(new Dimension(200, fieldHeight));
        userNameField.setText("");
        userNameLabel.setText(LABELS[11]);
        editProfileButton.setMargin(new Insets(0, 4, 0, 4));
        editProfileButton.setText(LABELS[16]);
        editProfileButton.addActionListener(new ListActionForwarderD(this));
        serverLabel.setText(LABELS[4]);
        hostLabel.setText(LABELS[3]);
        serverNameField.setMinimumSize(new Dimension(200, fieldHeight));
        serverNameField.setPreferredSize(new Dimension(200, fieldHeight));
        serverNameField.setText("");
        hostNameField.setMinimumSize(new Dimension(200, fieldHeight));
        hostNameField.setPreferredSize(new Dimension(200, fieldHeight));
        hostNameField.setText("");
        domainLabel.setText(LABELS[14]);
        passwordLabel.setText(LABELS[5]);
        confirmLabel.setText(LABELS[17]);
        domainInfoLabel.setText("");
        serverInfoLabel.setText("");
        domainField.setMinimumSize(new Dimension(200, fieldHeight));
        domainField.setPreferredSize(new Dimension(200, fieldHeight));
        domainField.setText("");
        passwordField.setText("");
        confirmPasswordField.setText("");
        profileComboBox.addActionListener(new ListActionForwarderB(this));
        profileComboBox.setMinimumSize(new Dimension(200, fieldHeight));
        profileComboBox.setPreferredSize(new Dimension(200, fieldHeight));
        hintArea.setBorder(hintBorder);
        hintArea.setText(LABELS[12]);
        identityEditor.setBorder(identityBorder);
        identityEditor.setDebugGraphicsOptions(0);

        // Content pane: mainPanel fills row 0 across three columns; row 1 holds OK, Cancel and
        // Help, and OK's weightx of 1.0 takes all spare width while its SOUTHEAST anchor pushes it
        // right, so the three buttons sit together at the right edge.
        getContentPane().add(mainPanel, new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // mainPanel stacks userPanel in row 0, serverPanel in 1, hintArea in 2, credentialsPanel
        // in 3 and identityEditor in 6; GridBagLayout gives the empty rows 4 and 5 no height.
        mainPanel.add(userPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        // In userPanel the field sits in column 1, anchored NORTHWEST and not stretched; the
        // label's 75-pixel right inset sets the gap before it.
        userPanel.add(userNameField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        userPanel.add(userLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 75), 0, 0));
        mainPanel.add(serverPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        // weighty 1.0 lets credentialsPanel take the extra vertical space, which its identityTable
        // row then absorbs.
        mainPanel.add(credentialsPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));
        getContentPane().add(okButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(10, 0, 10, 5), 0, 0));
        getContentPane().add(cancelButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(10, 5, 10, 5), 0, 0));
        getContentPane().add(helpButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(10, 5, 10, 5), 0, 0));
        // serverPanel row 0 holds the hidden profile controls, and serverInfoLabel in column 3 has
        // weightx 1.0 to soak up spare width so columns 0 to 2 stay left; rows 1 and 2 hold the
        // server and host fields.
        serverPanel.add(userNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 50), 0, 0));
        serverPanel.add(profileComboBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        serverPanel.add(editProfileButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        serverPanel.add(serverLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 70), 0, 0));
        serverPanel.add(serverNameField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
        serverPanel.add(hostLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 5), 0, 0));
        serverPanel.add(hostNameField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
        serverPanel.add(serverInfoLabel, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // credentialsPanel rows: 0 domain, 1 status label across three columns, 2 password, 3
        // confirmation, 4 the identity table; column 2 of row 0 holds domainInfoLabel with weightx
        // 1.0.
        credentialsPanel.add(domainField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
        credentialsPanel.add(domainLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 5), 0, 0));
        credentialsPanel.add(passwordLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 5), 0, 0));
        credentialsPanel.add(passwordField, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
        credentialsPanel.add(confirmPasswordField, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
        credentialsPanel.add(domainInfoLabel, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        credentialsPanel.add(confirmLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 10, 3, 5), 0, 0));
        // The table spans all three columns with both weights at 1.0, so it grows with the panel.
        credentialsPanel.add(identityTable, new GridBagConstraints(0, 4, 3, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 0, 0));
        credentialsPanel.add(statusLabel, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 0), 0, 0));
        // weighty 0 means hintArea, once visible, takes only its preferred height.
        mainPanel.add(hintArea, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // weighty 1.0 with HORIZONTAL fill makes the editor share extra height with
        // credentialsPanel as empty space rather than stretching.
        mainPanel.add(identityEditor, new GridBagConstraints(0, 6, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    }

    /**
     * Validates and saves; every failure shows an error, focuses the relevant field and returns
     * with the dialog still open and accepted unchanged.
     */
    void onOk(ActionEvent event) {
        int flags = RuntimeFlags.mode;
        int length;
        // userPanel's visibility picks the checks: populateIdentity hides it, so the compact view
        // skips the user, server and host checks.
        boolean userPanelVisible = userPanel.isVisible();

        do {
            if (flags != 0) {
                break;
            }
            if (!userPanelVisible) {
                length = domainField.getText().trim().length();
                break;
            }

            // Required fields are checked in the order user name, server name, host name, each
            // after trimming; the first empty one stops the handler.
            length = userNameField.getText().trim().length();
            if (flags == 0) {
                if (length == 0) {
                    NarrowOptionPane.showErrorDialog(this, LABELS[23]);
                    userNameField.requestFocus();
                    return;
                }
                length = serverNameField.getText().trim().length();
            }
            if (flags == 0) {
                if (length == 0) {
                    NarrowOptionPane.showErrorDialog(this, LABELS[25]);
                    serverNameField.requestFocus();
                    return;
                }
                length = hostNameField.getText().trim().length();
            }
            if (flags == 0) {
                if (length == 0) {
                    NarrowOptionPane.showErrorDialog(this, LABELS[22]);
                    hostNameField.requestFocus();
                    return;
                }
                length = domainField.getText().trim().length();
            }
            break;
        } while (false);

        // JPasswordField returns a char array, wrapped here as Strings for comparison.
        String password = new String(passwordField.getPassword());
        String confirmPassword = new String(confirmPasswordField.getPassword());
        // Compared after trimming, so spaces around an untouched placeholder still count as
        // unchanged.
        boolean placeholderMatch = password.trim().equals(PASSWORD_PLACEHOLDER);
        boolean saveEditor = placeholderMatch;

        do {
            if (flags != 0) {
                break;
            }

            // an untouched placeholder keeps the stored password, so no confirmation is checked
            if (!placeholderMatch && !skipPasswordCheck) {
                // On mismatch both fields are cleared so the user must type the password and its
                // confirmation again.
                if (!password.equals(confirmPassword)) {
                    NarrowOptionPane.showErrorDialog(this, LABELS[24]);
                    confirmPasswordField.setText("");
                    passwordField.setText("");
                    passwordField.requestFocus();
                    return;
                }
            }

            // The editor is saved only while visible, so the compact view from populateIdentity
            // never calls validateAndSave; with a nonzero mode this block is skipped and
            // saveEditor keeps the value of placeholderMatch.
            saveEditor = identityEditor.isVisible();
        } while (false);

        if (saveEditor) {
            try {
                // A failing save shows the exception's message and keeps the dialog open with all
                // input intact.
                identityEditor.validateAndSave();
            } catch (Exception ex) {
                NarrowOptionPane.showErrorDialog(this, ex.getMessage());
                return;
            }
        }

        // Reached only after every check and the optional save succeeded.
        accepted = false;
        dispose();
    }

    void onProfileSelected(ActionEvent event) {
        // Copies host and server names from the chosen LoginProfile; with mode 0 anything else,
        // including a null selection, is ignored because instanceof is false.
        Object selected = profileComboBox.getSelectedItem();
        int flags = RuntimeFlags.mode;

        if (flags == 0) {
            if (!(selected instanceof LoginProfile)) {
                return;
            }
        }

        LoginProfile profile = (LoginProfile)selected;
        hostNameField.setText(profile.getHostName());
        serverNameField.setText(profile.getServerName());
    }

    void onCancel(ActionEvent event) {
        // Closes without any validation, leaving accepted as it was.
        dispose();
    }

    void onEditProfile(ActionEvent event) {
        // Passes editing of the current combo entry to LoginProfileComboBox.
        profileComboBox.editSelectedItem(0);
    }

    // First stage of the string decoding: a single character is additionally masked.
    private static char[] unmask(String input) {
        char[] chars = input.toCharArray();
        int length;
        do {
            length = chars.length;
            // Strings of length 0 or of 2 or more leave on the first pass unchanged; a
            // one-character string exits the loop because its length is not 0, then has that
            // character XORed.
            if (length >= 2 || length == 0) {
                return chars;
            }
        } while (length == 0);
        chars[0] = (char) (chars[0] ^ 0x56);
        return chars;
    }

    // Second stage of the string decoding: XOR with a five-byte rolling key.
    private static String decode(char[] chars) {
        // Each character is XORed in place in the caller's array with the key for its position
        // modulo 5, so position 7 uses the case-2 key; applying the same key twice restores the
        // input.
        int offset = 0;
        while (offset < chars.length) {
            int key;
            switch (offset % 5) {
                case 0:
                    key = 0x29;
                    break;
                case 1:
                    key = 0x4d;
                    break;
                case 2:
                    key = 0x5d;
                    break;
                case 3:
                    key = 0x27;
                    break;
                default:
                    key = 0x56;
                    break;
            }
            chars[offset] = (char) (chars[offset] ^ key);
            offset++;
        }
        // Interning returns one shared String instance for each distinct decoded value.
        return new String(chars).intern();
    }
}
