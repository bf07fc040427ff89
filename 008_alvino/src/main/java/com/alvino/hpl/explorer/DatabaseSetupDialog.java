/*
 * Shows a modal setup dialog for a bound database session and starts the work that makes sure a
 * model exists for the chosen database. showDialog builds the dialog, bindSession fills the
 * labels, database list and saved mapping from the session, and the user picks the current
 * connection or another login profile. onRun leads to startOperation, which checks the input,
 * resolves a session, tests the database and starts a QueryThread that reports through the
 * ProgressController methods. The package-level static helpers at the end expose private state.
 * showDialog returns fallbackSession only after onCancel has marked the dialog accepted.
 */
package com.alvino.hpl.explorer;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.workspace.ProgressController;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.LoginProfileComboBox;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.SSJEDialog;
import com.alvino.hpl.model.DbSchema;
import com.alvino.hpl.model.Setting;
import com.alvino.hpl.ui.KeywordComboBox;
import com.alvino.hpl.ui.SessionListComboBox;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Displays a dialog to select a database/model for a login profile.  This
 * dialog also starts/monitors the actions that will ensure that the
 * appropriate model exists for the specified database.  If the specified
 * model/database is missing then this dialog will build the model.
 */
public class DatabaseSetupDialog
       extends SSJEDialog
       implements ProgressController {

  /**
   * One icon shared by every instance, loaded when the class initialises and shown in the 48x48
   * header label.
   */
  static Icon infoIcon =
    ModuleIconLoader.getIcon(decodeString(""));
  /**
   * Session handed to showDialog and stored by bindSession. Its profile, server name and database
   * list feed most other methods, so bindSession must run before any of them.
   */
  private DatabaseSession serverSession;
  /**
   * Stays null until setFallbackSession stores a value. A non-null value with no failure is how
   * updateAfterRun and onCancel recognise a finished setup, and it is what showDialog returns.
   */
  private DatabaseSession fallbackSession;

  /**
   * Set only by onCancel and read by showDialog once the modal dialog has been hidden.
   */
  private boolean accepted;
  /**
   * Assigned when startOperation starts the QueryThread. While it is non-null, onCancel only
   * requests cancellation instead of closing the dialog. setWorker lets it be replaced or cleared.
   */
  private Thread worker;
  /**
   * Cleared by startOperation before each run, set by onCancel and reported through
   * cancelRequested.
   */
  private boolean cancelled;
  /**
   * Cleared before each run and stored through setFailure. When non-null, updateAfterRun
   * re-enables the controls and shows the message.
   */
  private Throwable failure;
  /**
   * Records whether serverSession could switch to the selected database during bindSession. That
   * result chooses the current-connection texts and the enabled state of currentPanel.
   */
  private boolean databaseSwitched;
  /**
   * True while the combo boxes are filled in code, so that onUpdateEnd ignores the action events
   * those changes fire.
   */
  private boolean updating;
  ButtonGroup modeGroup = new ButtonGroup();
  JPanel mainPanel = new JPanel();
  JPanel buttonPanel = new JPanel();
  JButton cancelButton = new JButton();
  JButton setupButton = new JButton();
  JButton runButton = new JButton();
  JLabel spacerLabel = new JLabel();
  JButton helpButton = new JButton();
  GridBagLayout buttonLayout = new GridBagLayout();
  JPanel cardPanel = new JPanel();
  GridBagLayout mainLayout = new GridBagLayout();
  JPanel headerPanel = new JPanel();
  JLabel titleLabel = new JLabel();
  JLabel iconLabel = new JLabel();
  GridBagLayout headerLayout = new GridBagLayout();
  /**
   * Only a placeholder. jbInit replaces it with a compound border before cardPanel uses it.
   */
  Border cardBorder = BorderFactory.createLineBorder(UIManager.getColor(
      decodeString("")), 1);
  CardLayout cardLayout = new CardLayout();
  JPanel settingsPanel = new JPanel();
  JLabel serverLabel = new JLabel();
  GridBagLayout settingsLayout = new GridBagLayout();
  JRadioButton useCurrentRadio = new JRadioButton();
  JRadioButton useProfileRadio = new JRadioButton();
  JPanel currentPanel = new JPanel();
  GridBagLayout currentLayout = new GridBagLayout();
  JLabel currentLabel = new JLabel();
  JPanel profilePanel = new JPanel();
  GridBagLayout profileLayout = new GridBagLayout();
  JLabel promptLabel = new JLabel();
  JLabel profileLabel = new JLabel();
  LoginProfileComboBox profileComboBox = new LoginProfileComboBox();
  JButton testButton = new JButton();
  JPanel progressPanel = new JPanel();
  JLabel progressSpacer = new JLabel();
  GridBagLayout progressLayout = new GridBagLayout();
  JLabel statusLabel = new JLabel();
  JProgressBar progressBar = new JProgressBar();
  Border progressBorder = BorderFactory.createLineBorder(UIManager.getColor(
      decodeString("")), 1);
  JPanel databasePanel = new JPanel();
  GridBagLayout databaseLayout = new GridBagLayout();
  JLabel databaseLabel = new JLabel();
  JLabel indentLabel = new JLabel();
  SessionListComboBox mappingCombo = new SessionListComboBox();
  JLabel hostLabel = new JLabel();
  JLabel mappingLabel = new JLabel();
  KeywordComboBox modeCombo = new KeywordComboBox();
  JLabel targetLabel = new JLabel();
  /**
   * Made editable in jbInit, so getDatabaseName can also accept a name typed by the user.
   */
  JComboBox databaseCombo = new JComboBox();

  /**
   * Creates a new database setup dialog.
   *
   * @param parent The parent of the dialog.
   * @param title The title of the dialog.
   * @param isModal True if the dialog is modal, false otherwise.
   */
  public DatabaseSetupDialog(Frame parent, String title, boolean isModal) {
    // Building the components inside the try means a failure in jbInit is printed, and a possibly
    // incomplete dialog is still returned.
    super(parent, title, isModal);

    try {
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      jbInit();

      // The setup button is placed in the button row by jbInit but is hidden from the start.
      setupButton.setVisible(false);

      titleLabel.setFont(new Font(GUIDefaults.getSystemFontFamily(), Font.BOLD,
                                  GUIDefaults.getSystemFontSize() + 2));

      // The size is fixed, and a null argument to setLocationRelativeTo centres the dialog on the
      // screen.
      setSize(new Dimension(560, 510));
      setLocationRelativeTo(null);
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Creates a new database setup dialog.
   */
  public DatabaseSetupDialog() {
    // A new throwaway Frame serves as owner, and the dialog is not modal.
    this(new Frame(), decodeString(""), false);
  }

  /**
   * Initialize the components of this application.
   */
  private void jbInit() throws Exception {
    // The 5-pixel empty inner border pads the card content inside the one-pixel line. It must be
    // built before cardPanel.setBorder reads cardBorder.
    cardBorder = BorderFactory.createCompoundBorder(
        BorderFactory.createLineBorder(UIManager.getColor(decodeString("")), 1),
        BorderFactory.createEmptyBorder(5, 5, 5, 5));
    mainPanel.setLayout(mainLayout);
    cancelButton.setText(decodeString(""));
    // Each delegate forwards its event to the matching public onX handler of this dialog.
    cancelButton.addActionListener(new CancelActionDelegate(this));
    setupButton.setText(decodeString(""));
    runButton.setText(decodeString(""));
    runButton.addActionListener(new RunActionDelegate(this));
    spacerLabel.setText(" ");
    helpButton.setText(decodeString(""));
    helpButton.addActionListener(StudioApplication.createHelpEventListener());
    StudioApplication.assignHelpTopicID(helpButton,
                                       decodeString(""));
    buttonPanel.setLayout(buttonLayout);
    titleLabel.setFont(new Font(GUIDefaults.getSystemFontFamily(), Font.BOLD,
                                GUIDefaults.getSystemFontSize() + 2));

    titleLabel.setText(decodeString(""));
    iconLabel.setMinimumSize(new Dimension(48, 48));
    iconLabel.setPreferredSize(new Dimension(48, 48));
    iconLabel.setIcon(infoIcon);
    iconLabel.setIconTextGap(0);
    iconLabel.setText(" ");
    headerPanel.setLayout(headerLayout);
    cardPanel.setBorder(cardBorder);
    cardPanel.setLayout(cardLayout);
    serverLabel.setText(decodeString(""));
    settingsPanel.setLayout(settingsLayout);
    // The current connection is the default choice, which is why the profile combo and the test
    // button start disabled below.
    useCurrentRadio.setSelected(true);
    useCurrentRadio.setText(decodeString(""));
    useCurrentRadio.addActionListener(new CurrentSelectedActionDelegate(this));
    useProfileRadio.setText(decodeString(""));
    useProfileRadio.addActionListener(new ProfileSelectedActionDelegate(this));
    currentPanel.setLayout(currentLayout);
    currentLabel.setToolTipText("");
    currentLabel.setText(decodeString(""));
    profilePanel.setLayout(profileLayout);
    promptLabel.setText(decodeString(""));
    profileLabel.setMinimumSize(new Dimension(78, 14));
    profileLabel.setPreferredSize(new Dimension(78, 14));
    profileLabel.setText(decodeString(""));
    profileComboBox.setEnabled(false);
    int fieldHeight = GUIDefaults.getFieldHeight();
    profileComboBox.setMinimumSize(new Dimension(200, fieldHeight));
    profileComboBox.setPreferredSize(new Dimension(200, fieldHeight));
    profileComboBox.addActionListener(new ProfileChangedActionDelegate(this));
    testButton.setEnabled(false);
    testButton.setText(decodeString(""));
    testButton.addActionListener(new TestActionDelegate(this));
    progressPanel.setLayout(progressLayout);
    statusLabel.setText(decodeString(""));
    progressSpacer.setMinimumSize(new Dimension(4, 4));
    progressSpacer.setPreferredSize(new Dimension(4, 4));
    progressSpacer.setText(" ");
    progressBar.setBorder(progressBorder);
    progressBar.setMinimumSize(new Dimension(10, 16));
    progressBar.setPreferredSize(new Dimension(148, 16));
    // This starting value is only visual; startOperation resets the bar to 0 before every run.
    progressBar.setValue(50);
    progressBar.setBorderPainted(false);
    databasePanel.setLayout(databaseLayout);
    databaseLabel.setText(decodeString(""));
    indentLabel.setText(" ");
    mappingCombo.setMinimumSize(new Dimension(200, fieldHeight));
    mappingCombo.setPreferredSize(new Dimension(200, fieldHeight));
    mappingCombo.addActionListener(new UpdateEndActionDelegate(this));
    hostLabel.setText(" ");
    mappingLabel.setText(decodeString(""));
    modeCombo.setMinimumSize(new Dimension(200, fieldHeight));
    modeCombo.setPreferredSize(new Dimension(200, fieldHeight));
    targetLabel.setText(decodeString(""));
    databaseCombo.setEditable(true);
    getContentPane().add(mainPanel);
    // Button row: help at the far left, then a spacer with weightx 1.0 that pushes setup, cancel
    // and run to the right edge.
    buttonPanel.add(helpButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(4, 4, 4, 4), 0, 0));
    buttonPanel.add(spacerLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(4, 4, 4, 4), 0, 0));
    buttonPanel.add(setupButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(4, 4, 4, 4), 0, 0));
    buttonPanel.add(cancelButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(4, 4, 4, 4), 0, 0));
    buttonPanel.add(runButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(4, 4, 4, 4), 0, 0));
    // cardPanel has a single card, the settings panel.
    cardPanel.add(settingsPanel, decodeString(""));
    // The button group makes the two radios mutually exclusive.
    modeGroup.add(useCurrentRadio);
    modeGroup.add(useProfileRadio);
    // The card fills row 0 of the main panel, taking all extra space, and the button row sits
    // below it in row 1.
    mainPanel.add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(8, 8, 8, 8), 0, 0));
    headerPanel.add(iconLabel, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(2, 8, 2, 8), 0, 0));
    headerPanel.add(serverLabel, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 5, 0, 0), 0, 0));
    mainPanel.add(cardPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(8, 8, 2, 8), 4, 4));
    headerPanel.add(titleLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(5, 5, 5, 5), 0, 0));
    progressPanel.add(statusLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(4, 0, 0, 4), 0, 0));
    profilePanel.add(promptLabel, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 8, 0), 0, 0));
    profilePanel.add(profileComboBox, new GridBagConstraints(1, 1, 1, 1, 0.0
        ,0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 8, 0, 0), 0, 0));
    profilePanel.add(testButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
        ,GridBagConstraints.EAST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    progressPanel.add(progressBar, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(4, 0, 4, 6), 0, 0));
    // Settings rows from the top: header (0), current radio (2), current text (3), profile radio
    // (4), profile controls (5), database controls (6), a spacer with weighty 1.0 (7) and progress
    // (8).
    settingsPanel.add(headerPanel, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 16, 0), 0, 0));
    settingsPanel.add(progressSpacer, new GridBagConstraints(0, 7, 2, 1, 1.0,
        1.0 ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));
    settingsPanel.add(progressPanel, new GridBagConstraints(0, 8, 2, 1, 1.0,
        0.0 ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(8, 25, 4, 8), 0, 0));
    currentPanel.add(currentLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 4, 0), 0, 0));
    settingsPanel.add(useCurrentRadio, new GridBagConstraints(1, 2, 2, 1, 0.0
        ,0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    settingsPanel.add(useProfileRadio, new GridBagConstraints(1, 4, 1, 1, 0.0
        ,0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(15, 0, 0, 0), 0, 0));
    settingsPanel.add(profilePanel, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(2, 25, 0, 8), 0, 0));
    settingsPanel.add(currentPanel, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(4, 25, 0, 8), 0, 0));
    // The indent label spans rows 1 to 5 in column 0, and its 48-pixel internal padding indents
    // the option text under the radios.
    settingsPanel.add(indentLabel, new GridBagConstraints(0, 1, 1, 5, 0.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
        new Insets(0, 0, 0, 4), 48, 0));
    profilePanel.add(profileLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    settingsPanel.add(databasePanel, new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(12, 0, 4, 4), 0, 0));
    // In the database panel, the mapping combo spans rows 0 to 1, the mode combo is in row 2 and
    // the database combo in row 4, while hostLabel covers rows 0 to 2 in column 2.
    databasePanel.add(modeCombo, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 8, 0, 0), 0, 0));
    databasePanel.add(mappingCombo, new GridBagConstraints(1, 0, 1, 2, 0.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 8, 4, 0), 0, 0));
    databasePanel.add(mappingLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    databasePanel.add(databaseLabel, new GridBagConstraints(0, 1, 1, 1, 0.0
        ,0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 4, 0), 25, 0));
    databasePanel.add(hostLabel, new GridBagConstraints(2, 0, 1, 3, 1.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 8, 0, 8), 0, 0));
    databasePanel.add(targetLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
        ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(5, 0, 0, 0), 0, 0));
    databasePanel.add(databaseCombo, new GridBagConstraints(1, 4, 1, 1, 0.0
        ,0.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(5, 8, 0, 0), 0, 0));
  }

  /**
   * Updates the enabled states of the controls.
   */
  private void updateControls() {
    // The profile combo is usable only for the other-profile option, and the test button also
    // needs a profile to be selected.
    boolean differentConnection = useProfileRadio.isSelected();
    profileComboBox.setEnabled(differentConnection);
    testButton.setEnabled(differentConnection &&
        (profileComboBox.getSelectedIndex()!= -1));
    // Any change of radio resets the database selection to the default entry.
    databaseCombo.setSelectedItem(decodeString(""));
  }

  /**
   * Updates the enabled states of the controls when the radio is selected.
   */
  public void onCurrentSelected(ActionEvent ev) {
    updateControls();
  }

  /**
   * Updates the enabled states of the controls when the radio is selected.
   */
  public void onProfileSelected(ActionEvent ev) {
    updateControls();
  }

  /**
   * Initializes the controls.
   */
  private void bindSession(DatabaseSession session) {
    try {
      // Set before any combo is touched so the action events fired while filling are ignored. The
      // finally block resets it even if binding throws.
      updating = true;
      String defaultProfileName = session.getProfile().getProfileName();
      serverSession = session;
      String serverName = session.getServerName();
      // replaceAll treats the first argument as a regular expression and puts the server name into
      // the label texts set in jbInit.
      serverLabel.setText(serverLabel.getText().replaceAll(
                          decodeString(""), serverName));
      promptLabel.setText(promptLabel.getText().replaceAll(
                          decodeString(""), serverName));
      currentLabel.setText(currentLabel.getText().replaceAll(
                          decodeString(""), serverName));
      // loadDatabases leaves index 0 selected. The lines below then override that selection.
      loadDatabases(session.createAccessor());
      String currentDbName=session.getProfile().getParameterValue(
                                  decodeString(""));
      // A non-blank database parameter stored in the profile wins. Otherwise the default entry is
      // selected.
      if(currentDbName!=null&&currentDbName.trim().length()>0) {
        databaseCombo.setSelectedItem(currentDbName);
      }
      else {
        databaseCombo.setSelectedItem(decodeString(""));
      }
      // Runs after the selection is made because getDatabaseName reads the combo. An SQLException
      // only records that the database cannot be opened.
      try {
        session.switchDatabase(getDatabaseName());
        databaseSwitched=true;
      }
      catch(SQLException ex) {
        databaseSwitched=false;
      }
      // The current-connection text panel is enabled only when the switch failed.
      currentPanel.setEnabled(!databaseSwitched);
      if(databaseSwitched) {
        useCurrentRadio.setText(decodeString(""));
        currentLabel.setText(new StringBuffer().
                             append(decodeString("")).
                             append(defaultProfileName).
                             append(decodeString("")).
                             toString());
      }
      else {
        useCurrentRadio.setText(decodeString(""));
        currentLabel.setText(new StringBuffer().
                             append(decodeString("")).
                             append(currentDbName).
                             append(decodeString("")).
                             append(defaultProfileName).
                             append(decodeString("")).
                             toString());
      }
      // If a different profile was used last time, the other-profile option is preselected.
      // Example: default profile "A" and stored value "B" select the profile radio and then select
      // "B". setSelected fires no action event, so the combo has to be enabled directly.
      String lastDatabaseName = DatabaseContext.findParameterValue(session);
      boolean updateTarget = (lastDatabaseName == null||
                              lastDatabaseName.equals(defaultProfileName));
      if(updateTarget == false) {
        useProfileRadio.setSelected(true);
        profileComboBox.setSelectedItem(lastDatabaseName);
        profileComboBox.setEnabled(true);
      }
      hostLabel.setText(new StringBuffer().
                        append("").
                        append(serverName).
                        append("").
                        toString());
      LoginProfile profile = serverSession.getProfile();
      // Removes the server's own profile from the alternatives, so the other-profile option cannot
      // choose the same profile.
      profileComboBox.removeItem(profile);
      // Done last, after the radio state is final, because loadMappings checks which radio is
      // selected.
      loadMappings();
    }
    finally {
      updating = false;
    }
  }

  /**
   * Loads the mappings for the selected profile.
   */
  private void loadMappings() {
    // The previous flag is saved and restored rather than cleared. When called from bindSession,
    // updating therefore stays true until bindSession's own finally block.
    boolean wasUpdating = updating;
    try {
      updating = true;
      Setting dbModel = null;
      try {
        // A null session or any exception leaves dbModel null, and the dialog then behaves as if
        // no model were stored.
        DatabaseSession session = DatabaseContext.connectSession(serverSession);
        if(session != null) {
          dbModel = DatabaseContext.findModelByName(session,
                                         serverSession.getServerName());
          // The fallback lookup is made only for the current-connection option and uses
          // fallbackSession.
          if(dbModel == null && useCurrentRadio.isSelected()) {
            // When the current connection is used, fall back to our default.
            dbModel = DatabaseContext.findModelByName(fallbackSession,
                decodeString(""));
          }
        }
      }
      catch (Exception ex) {
      }
      // A stored model supplies the mapping (first value) and the mode (second value). Without
      // one, the mapping is cleared, which startOperation rejects, and the mode returns to its
      // first entry.
      if(dbModel != null) {
        mappingCombo.setSelectedItem(dbModel.getValueOne());
        modeCombo.setSelectedItem(dbModel.getValueTwo());
      }
      else {
        mappingCombo.setSelectedIndex( -1);
        modeCombo.setSelectedIndex(0);
      }
    }
    finally {
      updating = wasUpdating;
    }
  }

  /**
   * Loads the database names into the database combo box.
   */
  private void loadDatabases(DatabaseAccessor conn) {
    // Database names come from a new accessor on serverSession. An SQLException leaves the list
    // empty apart from the default entry added below.
    databaseCombo.removeAllItems();
    boolean defaultFound=false;
    try {
      DatabaseAccessor newConn=serverSession.createAccessor();
      String[] names=newConn.getDatabases();
      for(int i=0;i<names.length;i++) {
        databaseCombo.addItem(names[i]);
        // Tracks whether the server already lists the default name, so it is not added twice.
        if(decodeString("").equals(names[i])) {
          defaultFound=true;
        }
      }
    }
    catch(SQLException ex) {
    }
    // The default name is appended at the end if it is missing, so the combo always has at least
    // one entry.
    if(defaultFound == false) {
      databaseCombo.addItem(decodeString(""));
    }
    // This selects the first listed database, or the default entry when the server listed none.
    // Example: names x and y give x, y, default, and x is selected.
    databaseCombo.setSelectedIndex(0);
  }

  /**
   * Updates the enabled states of the controls.
   */
  private void setControlsEnabled(boolean enabled) {
    // The profile combo and the test button follow both the enabled flag and the radio choice. The
    // run button is not changed here.
    boolean differentConnection = useProfileRadio.isSelected();
    cancelButton.setEnabled(enabled);
    profileComboBox.setEnabled(enabled && differentConnection);
    testButton.setEnabled(enabled && differentConnection);
    useCurrentRadio.setEnabled(enabled);
    useProfileRadio.setEnabled(enabled);
  }

  /**
   * Runs the required commands using the selected actions.
   */
  private void startOperation() {
    // A mapping must be chosen first. Without one, an error is shown and focus moves to the
    // mapping combo.
    int index = mappingCombo.getSelectedIndex();
    if(index == -1) {
      JOptionPane.showMessageDialog(this,
          new StringBuffer().
          append(decodeString("")).
          append(serverSession.getServerName()).
          append(decodeString("")).
          toString(),
          StudioApplication.getTitle(),
          JOptionPane.ERROR_MESSAGE);
      mappingCombo.requestFocus();
      return;
    }
    // The current-connection option reuses serverSession. Otherwise an open session for the chosen
    // profile is reused, or a new connection is made through ConnectionManager with this dialog as
    // parent.
    boolean differentConnection = useProfileRadio.isSelected();
    DatabaseSession session = null;
    LoginProfile profile = null;
    if(!differentConnection) {
      session = serverSession;
      profile=serverSession.getProfile();
    }
    else {
      profile=(LoginProfile)profileComboBox.getSelectedItem();
      if(profile==null) {
        JOptionPane.showMessageDialog(this,
            new StringBuffer().
            append(decodeString("")).
            append(serverSession.getServerName()).
            append(decodeString("")).
            append(decodeString("")).toString(),
            StudioApplication.getTitle(),
            JOptionPane.ERROR_MESSAGE);
        profileComboBox.requestFocus();
        return;
      }
      session=ConnectionManager.findSession(profile, false);
      if(session==null) {
        session=ConnectionManager.connect(profile.getProfileName(), null,
                              97
                             ,this);
      }
    }
    // A null session ends the operation quietly, without a message.
    if(session == null) {
      return;
    }
    profile.getProfileName();
    DatabaseSession conn=session;
    String databaseName=getDatabaseName();
    boolean switchOkay=false;
    String switchedDatabase=null;
    // Checks whether the selected database can be opened. If it cannot, the user picks an
    // alternative through ServerChooserDialog, and a null answer aborts the run.
    try {
      conn.switchDatabase(databaseName);
      switchOkay=true;
    }
    catch(SQLException ex) {
      switchOkay=false;
    }
    if(switchOkay==false) {
      switchedDatabase=ServerChooserDialog.chooseServer(this,
          conn, serverSession);
      if(switchedDatabase==null) {
        return;
      }
    }
    // dbName is null when the switch worked and holds the chooser's answer when it failed. In that
    // case isNew is passed as true.
    String dbName=switchedDatabase;
    // Cancellation and failure left by a previous run are cleared before the new thread starts.
    cancelled=false;
    failure=null;
    progressBar.setValue(0);
    progressBar.setVisible(true);
    progressPanel.setVisible(true);
    // The controls stay disabled until updateAfterRun re-enables them.
    setControlsEnabled(false);

    // Start the worker thread performing the actual operations.
    worker=new QueryThread(this,
        decodeString(""), session, dbName,
        differentConnection, !switchOkay);
    worker.start();
  }

  /**
   * Updates the UI once the operation has been completed.
   */
  private void updateAfterRun() {
    // Success locks the dialog: the controls stay disabled, cancel is hidden, the run button is
    // relabelled and the bar is shown full.
    if(fallbackSession != null && failure == null) {
      setControlsEnabled(false);
      cancelButton.setVisible(false);
      runButton.setText(decodeString(""));
      progressBar.setValue(progressBar.getMaximum());
      progressBar.setVisible(true);
    }
    else {
      // Without a result, or after a failure, the progress panel is hidden and the controls are
      // enabled again so the user can retry.
      progressPanel.setVisible(false);
      setControlsEnabled(true);
      progressBar.setVisible(true);
      cancelButton.setVisible(true);
      runButton.setText(decodeString(""));
    }
    if(failure != null) {
      // Some exceptions carry no message, so the exception's class is shown instead.
      String message = failure.getMessage();
      if(message == null) {
        message = failure.getClass().toString();
      }
      NarrowOptionPane.showErrorDialog(this,
          new StringBuffer().
          append(decodeString("")).
          append(message).
          toString());
    }
  }

  /**
   * Called once the setup has finished; nothing further is done here.
   */
  private void onSetupComplete() {
  }

  /**
   * Sets the status to the specified string.
   */
  private void setStatus(String status) {
    String displayString = new StringBuffer().append(decodeString("")).
        append(status).
        toString();
    // This may be called off the event thread. Swing labels must be updated on the event dispatch
    // thread, so the update is queued there through SetTextRunnable.
    if(SwingUtilities.isEventDispatchThread()) {
      statusLabel.setText(displayString);
    }
    else {
      SwingUtilities.invokeLater(new SetTextRunnable(this, displayString));
    }
  }

  /**
   * Obtains the selected or typed database name.
   */
  private String getDatabaseName() {
    // Order of sources: the selected item, then the editor text of the editable combo, then the
    // default name. The method never returns null.
    String databaseName= (String)databaseCombo.getSelectedItem();
    if(databaseName == null &&
       databaseCombo.isEditable() == true) {
      databaseName = (String)databaseCombo.getEditor().getItem();
    }
    if(databaseName == null) {
      databaseName = decodeString("");
    }
    return databaseName;
  }

  /**
   * Prepares the session for the model by creating the database when it
   * cannot be used and installing the required database objects.
   *
   * @param session The session to use
   * @param dbName The name chosen when the database could not be opened,
   *               or null.
   * @param useMaster True if a different connection was selected.
   * @param isNew True if the selected database could not be opened when
   *              the operation was started.
   */
  private DatabaseSession prepareTarget(DatabaseSession session,
                                       String dbName,
                                       boolean useMaster,
                                       boolean isNew
                                       ) throws SQLException {
    // The raw JDBC connection from the accessor is what DbSchema works on below.
    DatabaseAccessor conn=session.createAccessor(decodeString(""));
    Connection rawConn=conn.getConnection();
    LoginProfile serverProfile=serverSession.getProfile();
    boolean dbExists=false;
    String databaseName=getDatabaseName();
    try {
      // Success is reported in the status line. On failure the session switches to the default
      // database so it can still be used to run the schema script.
      session.switchDatabase(databaseName);
      dbExists=true;
      setStatus(new StringBuffer().
          append(decodeString("")).append(databaseName).
          append(decodeString("")).append(session.getProfile().getProfileName()).
          toString());
    }
    catch(SQLException ex) {
      session.switchDatabase(decodeString(""));
    }
    if(dbExists) {
      try {
        // An existing database that fails the probe is treated as missing.
        DbSchema.probeConnection(rawConn, databaseName);
      }
      catch(Exception ex) {
        dbExists=false;
      }
    }
    if(dbExists == false) {
      // The schema script receives this dialog as progress controller and the isNew flag chosen by
      // startOperation.
      DbSchema.runSchemaScript(rawConn, databaseName, dbName,
                               this, isNew);
    }
    if(session != null) {
      // Stores the profile and database name in the server profile, makes session the context's
      // root session and saves the mapping and mode picked in the dialog.
      DatabaseContext.setProfileParameters(serverProfile,
        session.getProfile().getProfileName(),databaseName);
      DatabaseContext context=DatabaseContext.getOrCreateContext(serverSession);
      context.setRootSession(session);
      context.saveModel((String)mappingCombo.getSelectedItem(),
                        (String)modeCombo.getSelectedItem());
    }
    return session;
  }

  /**
   * Tests the connection for the currently selected profile.
   */
  private void testConnection() {
    // Without a selected profile there is nothing to test.
    LoginProfile profile = (LoginProfile)profileComboBox.getSelectedItem();
    if(profile == null) {
      return;
    }
    // newName comes from the selected profile and oldName from the server profile. Both go into
    // the statement and the messages.
    String newName = profile.getParameterValue(
        decodeString(""));
    DatabaseSession session = serverSession;
    LoginProfile defaultProfile = session.getProfile();
    String oldName = defaultProfile.getParameterValue(
        decodeString(""));
    try {
      DatabaseAccessor session2 = session.createAccessor(
          decodeString(""));
      // Only whether the statement runs matters. Its result set is closed at once.
      ResultSet rs = session2.executeResults(
          new StringBuffer().
          append(decodeString("")).
          append(newName).
          append(decodeString("")).
          toString());
      if(rs != null) {
        rs.close();
      }
      // After a successful test, the mappings are reloaded before the confirmation is shown.
      loadMappings();
      JOptionPane.showMessageDialog(this,
          new JLabel(new StringBuffer().
          append(decodeString("")).
          append(oldName).
          append(decodeString("")).
          append(decodeString("")).
          append(newName).
          append(decodeString("")).
          append(decodeString("")).
          append(newName).
          append(decodeString("")).
          append(oldName).
          append(decodeString("")).
          toString()),
          StudioApplication.getTitle(),
          JOptionPane.INFORMATION_MESSAGE);
    }
    catch(Exception ex) {
      // Any exception is reported with its message through InfoDialog, together with both
      // profiles.
      String message=ex.getMessage();
      InfoDialog.showDialog(this,
          2,
          new StringBuffer().
          append(decodeString("")).
          append(oldName).
          append(decodeString("")).
          append(decodeString("")).
          append(newName).
          append(decodeString("")).
          append(message).
          toString(),
          defaultProfile,
          profile);
    }
  }

  /**
   * Returns early when no profile is selected.
   */
  private void checkSelection() {
    LoginProfile profile = (LoginProfile)profileComboBox.getSelectedItem();
    if(profile == null) {
      return;
    }
  }

  /**
   * Displays the dialog, returning the session if there is a successful
   * completion.
   */
  public static DatabaseSession showDialog(DatabaseSession session) {
    // Because the dialog is modal, setVisible blocks until onCancel hides it. The session must be
    // bound first, and the progress panel stays hidden until a run starts.
    DatabaseSetupDialog dlg = new DatabaseSetupDialog(
        StudioApplication.getCurrentFrame(),
        decodeString(""), true);
    dlg.bindSession(session);
    dlg.progressPanel.setVisible(false);
    dlg.setVisible(true);
    // fallbackSession is returned only if the dialog was accepted. Otherwise the result is null.
    return (dlg.accepted ? dlg.fallbackSession : null);
  }

  /**
   * Event handler for when the user clicks on the cancel button.
   *
   * @param ev The event to trigger this method.
   */
  public void onCancel(ActionEvent ev) {
    // Three cases: while a worker is set, only a cancellation request is raised; without a result
    // the dialog closes unaccepted; after a result it closes accepted.
    if(worker != null) {
      cancelled = true;
    }
    else if(fallbackSession == null) {
      accepted = false;
      setVisible(false);
    }
    else {
      accepted = true;
      setVisible(false);
    }
  }

  /**
   * Event handler for the run button.
   *
   * @param ev The event to trigger this method.
   */
  public void onRun(ActionEvent ev) {
    startOperation();
  }

  /**
   * Sets the maximum value for the progress bar.
   */
  public void setProgressLimit(int limit) {
    // The progress bar methods are the ProgressController callbacks. They are called with this
    // dialog as the controller.
    progressBar.setMaximum(limit);
  }

  /**
   * Sets the current position for the progress bar.
   */
  public void setProgress(int pos) {
    progressBar.setValue(pos);
  }

  /**
   * Sets the message for the text used when the progress for an action
   * is being monitored.
   */
  public void setProgressStatus(Object status) {
    // A null status becomes an empty string, so toString cannot fail.
    if(status == null) {
      status = "";
    }
    setStatus(status.toString());
  }

  /**
   * Nothing to do when processing is complete.
   */
  public void processComplete() {
  }

  /**
   * Returns true if the view requested the processing to be cancelled.
   *
   * @return true if cancellation was requested.
   */
  public boolean cancelRequested() {
    // Returns the flag raised by onCancel and cleared by startOperation.
    return cancelled;
  }

  /**
   * Update the test button.
   */
  public void onProfileChanged(ActionEvent ev) {
    // The test button follows whether a profile is selected. Mappings are reloaded even when the
    // selection is null.
    LoginProfile profile = (LoginProfile)profileComboBox.getSelectedItem();
    testButton.setEnabled(profile != null);
    loadMappings();
    if(profile == null) {
      return;
    }
    // Only an already open session for the profile is used to list databases. Otherwise the list
    // holds just the default entry, and the default is selected in either case.
    DatabaseSession session = ConnectionManager.findSession(
        profile, false);
    if(session != null) {
      loadDatabases(session.createAccessor());
    }
    else {
      databaseCombo.removeAllItems();
      databaseCombo.addItem(decodeString(""));
    }
    databaseCombo.setSelectedItem(decodeString(""));
  }

  /**
   * Performs the test on the selected connection.
   */
  public void onTest(ActionEvent ev) {
    testConnection();
  }

  /**
   * Shows the cancel button again unless the controls are being updated.
   */
  public void onUpdateEnd(ActionEvent ev) {
    // Mapping changes made in code while updating is true are ignored. Only a change by the user
    // shows the cancel button again.
    if(updating) {
      return;
    }
    cancelButton.setVisible(true);
  }
  /**
   * The static helpers below give code elsewhere in the package access to private members of a
   * dialog.
   */
  static void completeSetup(DatabaseSetupDialog dialog) {
    // Access delegate method.
    dialog.onSetupComplete();
  }
  /**
   * Returns the stored value so the call can be used inside an expression. A non-null value marks
   * the setup as finished for updateAfterRun and onCancel.
   */
  static DatabaseSession setFallbackSession(DatabaseSetupDialog dialog, DatabaseSession value) {
    dialog.fallbackSession = value;
    return value;
  }
  /**
   * Forwards to prepareTarget with the same arguments and passes on its SQLException.
   */
  static DatabaseSession prepareTargetFor(DatabaseSetupDialog ownerDialog, DatabaseSession session, String dbName, boolean useMaster, boolean isNew) throws SQLException {
    // Access delegate method.
    return ownerDialog.prepareTarget(session, dbName, useMaster, isNew);
  }
  /**
   * Stores the error that updateAfterRun will report, and returns it.
   */
  static Throwable setFailure(DatabaseSetupDialog dialog, Throwable value) {
    dialog.failure = value;
    return value;
  }
  /**
   * Replaces the worker reference that onCancel checks, and returns it.
   */
  static Thread setWorker(DatabaseSetupDialog dialog, Thread value) {
    dialog.worker = value;
    return value;
  }
  /**
   * Forwards to updateAfterRun, which brings the controls in line with fallbackSession and
   * failure.
   */
  static void refreshAfterRun(DatabaseSetupDialog dialog) {
    // Access delegate method.
    dialog.updateAfterRun();
  }

  /**
   * Decodes a string constant that was XOR-encoded with a five character key.
   */
  private static String decodeString(String decodable) {
    // Each character is XORed with one of five key values, chosen by its position modulo 5. Since
    // XOR undoes itself, applying the same keys again restores the input.
    char[] chars=decodable.toCharArray();
    int length=chars.length;
    int index=0;
    while (index<length) {
      int key;
      switch(index % 5) {
        case 0:
          key=77;
          break;
        case 1:
          key=80;
          break;
        case 2:
          key=80;
          break;
        case 3:
          key=102;
          break;
        default:
          key=113;
          break;
      }
      chars[index]=(char)(chars[index] ^ key);
      index++;
    }
    return new String(chars);
  }
}
