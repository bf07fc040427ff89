/*
 * Builds a Swing login panel whose combo box picks a connection type, swaps a card layout to the
 * matching input panel, and writes the chosen type and a derived connection string into the loaded
 * profile. loadProfile must run first: it sets both profile and parameters, picks the short or
 * long list of choices by calling usesNewDriver, fills the fields and selects a combo index.
 * getParameters and saveToProfile then read the combo through getSelectedType and the fields
 * through buildConnectionUrl. All labels, keys and type values come from static string tables
 * built at class load by running prepareChars and then decodeString.
 */
package com.alvino.explan;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.LoginGUI;
import com.alvino.ifxstudio.api.db.LoginParameters;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.HintTextArea;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Of LoginGUI's callbacks, only loadProfile, getParameters, saveToProfile and dialogInvoked do
 * work here; setParameters, applyFlags and profilePicked have empty bodies.
 */
public class ExplanLoginGUI extends LoginGUI {
  
  //declarations
  private static String[] strings = {
    decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
    decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
    decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
    decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
    decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
    decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
    decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
    decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
    decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
    decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
    decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars(""))};
  
  /**
   * Set only by loadProfile; onEditProfile returns without action while it is still null.
   */
  private LoginProfile profile;
  
  /**
   * Used when usesNewDriver is false; its three positions line up with the first three entries of
   * choiceValues, so combo index 0, 1 and 2 map to types strings[11], strings[0] and strings[2].
   */
  private static String[] shortChoices = {strings[30], 
    decodeString(prepareChars("")), 
    decodeString(prepareChars(""))};
  /**
   * Used when usesNewDriver is true; its extra fourth position maps to strings[4] in choiceValues,
   * the same type loadProfile takes as the default for a new driver.
   */
  private static String[] longChoices = {strings[30],
    decodeString(prepareChars("")),
    decodeString(prepareChars("")),
    decodeString(prepareChars(""))};
  /**
   * Maps a combo index to the type value stored in the profile; its order must match both choice
   * lists, the card names added in initComponents and the indices loadProfile and onDriverChanged
   * use.
   */
  private static String[] choiceValues = {strings[11],
    strings[0],
    strings[2],
    strings[4]};
  /**
   * Type that loadProfile falls back to when the profile has none; each load changes it, first to
   * strings[4] for a new driver and then to the last label of the installed list, which the next
   * load may use.
   */
  private String defaultValue = strings[30];
  /**
   * Stays false unless the constructor finds the library named by strings[31]; loadProfile selects
   * index 2 for a strings[2] profile only when it is true.
   */
  private boolean driverAvailable;
  /**
   * One Dimension shared by every instance; the getPreferredSize override returns it, so the
   * 400x100 preferred size set in initComponents is not what layouts see.
   */
  private static Dimension preferredSize = new Dimension(300, 120);
  /**
   * Status texts indexed by combo position in onDriverChanged, so there must be one per possible
   * index, four in all.
   */
  private static String[] hintTexts = {
    decodeString(prepareChars("")),
    decodeString(prepareChars("")),
    decodeString(prepareChars("")),
    decodeString(prepareChars(""))
  };
  
  String dialogKey = strings[32];
  BorderLayout mainLayout = new BorderLayout();
  GridBagLayout gridLayout = new GridBagLayout();
  JLabel profileLabel = new JLabel();
  JComboBox driverCombo = new JComboBox();
  /**
   * Starts empty; loadProfile replaces it with a model built from the chosen choice list.
   */
  ComboBoxModel driverModel = new DefaultComboBoxModel();
  JLabel fileLabel = new JLabel();
  JTextField pathField = new JTextField();
  JButton browseButton = new JButton();
  JPanel filePanel = new JPanel();
  JPanel urlPanel = new JPanel();
  GridBagLayout filePanelLayout = new GridBagLayout();
  GridBagLayout urlPanelLayout = new GridBagLayout();
  JLabel urlLabel = new JLabel();
  GrayOutTextField urlPrefixField = new GrayOutTextField();
  JLabel userLabel = new JLabel();
  GrayOutTextField userField = new GrayOutTextField();
  JLabel passwordLabel = new JLabel();
  /**
   * Despite its name, this field holds the name part of the strings[0] connection:
   * buildConnectionUrl reads it and loadProfile fills it from the path parameter.
   */
  JTextField passwordField = new JTextField();
  /**
   * After loadProfile it refers to the same object as profile; until then it is null and
   * getParameters cannot be used.
   */
  LoginParameters parameters;
  JPanel cardPanel = new JPanel();
  /**
   * Card names are strings[11], strings[0], strings[2] and strings[4], the same values as
   * choiceValues, so a type doubles as its card key.
   */
  CardLayout cardLayout = new CardLayout();
  JPanel bottomPanel = new JPanel();
  BorderLayout bottomLayout = new BorderLayout();
  JPanel buttonPanel = new JPanel();
  GridBagLayout buttonLayout = new GridBagLayout();
  JPanel tipPanel = new JPanel();
  BorderLayout tipLayout = new BorderLayout();
  HintTextArea mainHint = new HintTextArea();
  HintTextArea fileHint = new HintTextArea();
  HintTextArea statusArea = new HintTextArea();
  HintTextArea urlHint = new HintTextArea();
  HintTextArea buttonHint = new HintTextArea();
  HintTextArea tipHint = new HintTextArea();
  JButton editProfileButton = new JButton();
  
  /** Creates a new instance of ExplanLoginGUI */
  public ExplanLoginGUI() {
        // If initComponents throws, the library lookup is skipped and driverAvailable stays false;
        // the exception is printed, not rethrown.
        try {
      initComponents();
      String ups = strings[31];
      if (ExtensionManager.getLibrary(ups) != null) driverAvailable = true;
    } catch(Exception e) {e.printStackTrace();}
  }

  //interface methods
  public void setParameters(LoginParameters parameters) {}
  /**
   * Flags and profile-pick events are ignored; all state arrives through loadProfile.
   */
  public void applyFlags(int flags) {}
  public void profilePicked() {}
  /**
   * Copies the panel colors onto mainHint again, as initComponents did at build time, so the hint
   * matches the panel if its colors changed since.
   */
  public void dialogInvoked() {
    mainHint.setBackground(getBackground());
    mainHint.setForeground(getForeground());
  }
  
  /**
   * Index -1 (nothing selected) or any index past choiceValues falls back to strings[11]; for
   * example index 3 gives strings[4], index -1 gives strings[11].
   */
  String getSelectedType() {
    String rv = strings[11];
    int ind = driverCombo.getSelectedIndex();
    if (ind < 0) return rv;
    if (ind >= choiceValues.length) return rv;
    rv = choiceValues[ind];
    return rv;
  }
  
  /**
   * Writes the type under key strings[3] and the connection string under strings[1]; building the
   * string may pop up an error dialog and store an empty value.
   */
  public LoginParameters getParameters() {
    parameters.setParameterValue(strings[3], getSelectedType());
    parameters.setParameterValue(strings[1], buildConnectionUrl());
    return parameters;
  }
  
  /**
   * Builds the stored connection string for the selected type: a directory path for strings[11], a
   * composed string for strings[0], and the bare type constant for strings[2] and strings[4],
   * which skip the URL check. Any other type leaves the result empty and still goes through the
   * check.
   */
  public String buildConnectionUrl() {
    String type = getSelectedType();
    String rv = "";
    boolean check = type.equalsIgnoreCase(strings[11]);
    if(check) {
      rv = pathField.getText();
      if (rv.equals("")) return "";
      // Guarantees a trailing separator: with "/" as separator, "/data/db" becomes "/data/db/"; an
      // empty field returns early with no check.
      if (!rv.endsWith(File.separator)) rv = rv + File.separator;
    } else if(type.equalsIgnoreCase(strings[0])) {
      String name = passwordField.getText();
      if (name.equals("")) return "";
      if (!name.endsWith("") && !name.endsWith("")) name += "";
      if (!name.startsWith("")) name = "" + name;
      // Result is strings[24], then the read-only prefix field, then the adjusted name.
      rv = strings[24] + urlPrefixField.getText() + name; 
    } else if(type.equalsIgnoreCase(strings[2])) {
      return strings[2];
    } else if(type.equalsIgnoreCase(strings[4])) {
      return strings[4];
    }
    try {
      // validated with the lower-cased type in front of the value
      new URL(type.toLowerCase() + strings[23] + rv);
    } catch(Exception e) {
      // The URL object is discarded; only whether it parses matters. On failure the user sees
      // strings[25] and the caller stores an empty string.
      JOptionPane.showMessageDialog(this, strings[25], StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
      return "";
    }
    return rv;
  }
    
  /**
   * Reads type, path and URL from keys strings[3], strings[1] and strings[5] plus the user name,
   * turning each null into an empty string or, for the type, into defaultValue.
   */
  public void loadProfile(LoginProfile profile) {
    this.profile = profile;
    parameters = profile;
    String type = parameters.getParameterValue(strings[3]);
    String path = parameters.getParameterValue(strings[1]);
    String urlString = parameters.getParameterValue(strings[5]);
    String userName = parameters.getUserName();
    boolean newDriver = usesNewDriver(profile);
    String[] choices;
    // Must come before the empty-type check so a new-driver profile with no type defaults to
    // strings[4].
    if(newDriver) defaultValue = strings[4];
    if((type == null) || (type.equals(""))) type = defaultValue;
    if(path == null) path = "";
    if(urlString == null) urlString = "";
    if(userName == null) userName = "";
    int ind = urlString.indexOf("");
    if(ind > 0)urlString = urlString.substring(0, urlString.indexOf(""));
    if(newDriver) {
      choices = longChoices;
    } else {
      choices = shortChoices;
    }
    // The combo gets a fresh model each load, so indices chosen below refer to the list just
    // picked.
    driverModel = new DefaultComboBoxModel(choices);
    driverCombo.setModel(driverModel);
    defaultValue = choices[choices.length - 1];
    urlPrefixField.setText(urlString);
    userField.setText(userName);
    // A strings[2] profile selects index 2 only when the library was found; otherwise it falls
    // through and ends at index 0 with its path shown.
    boolean check = type.equalsIgnoreCase(strings[2]);
    if(check) {
      if (driverAvailable) {
        driverCombo.setSelectedIndex(2);
        return;
      }
    }
    check = type.equalsIgnoreCase(strings[0]);
    if(check) {
      driverCombo.setSelectedIndex(1);
      // Drops everything up to the URL part plus one more character: path "abc/xyz/name" with
      // urlString "xyz" gives indexOf 4, substring(4+3+1=8), so "name".
      if (path.indexOf(urlString) > 0) {
        path = path.substring(path.indexOf(urlString) + urlString.length() + 1);
      }
      passwordField.setText(path);
      pathField.setText("");
      return;
    }
    check = type.equalsIgnoreCase(strings[4]);
    if(check) {
      // Index 3 exists only in longChoices, which is installed when usesNewDriver is true.
      driverCombo.setSelectedIndex(3);
      pathField.setText("");
      passwordField.setText("");
      return;
    }
    // Every other type, strings[11] included, selects the file card and shows the stored path.
    driverCombo.setSelectedIndex(0);
    pathField.setText(path);
    passwordField.setText("");
  }
  
  /**
   * True only when the major version is at least 8 and the driver name contains any of
   * strings[27], strings[29], strings[28] or strings[26]; any Throwable during the checks yields
   * false.
   */
  private boolean usesNewDriver(LoginProfile profile) {
    try {
      int version = StudioApplication.getMajorVersion();
      if (version < 8) return false;
      String driverName = profile.getDriverName();
      if (driverName == null) return false;
      int ind = driverName.indexOf(strings[27]);
      if (ind == -1) {
        ind = driverName.indexOf(strings[29]);
        if (ind == -1) {
          ind = driverName.indexOf(strings[28]);
          if (ind == -1) {
            ind = driverName.indexOf(strings[26]);
            if (ind == -1) return false;
          }
        }
      }
      return true;
    } catch(Throwable e) {
      return false;
    }
  }
  
  public LoginProfile getProfile() {
    return profile;
  }

  /**
   * Same two writes as getParameters but into the given profile, with the same possible error
   * dialog.
   */
  public void saveToProfile(LoginProfile profile) {
    profile.setParameterValue(strings[3], getSelectedType());
    profile.setParameterValue(strings[1], buildConnectionUrl());
  }
  
  //GUI configuration
  private void initComponents() throws Exception {
    // Default sizes are height 21, combo 120, button 84 and field 200; Windows large fonts raise
    // them to GUIDefaults' field height, 180, 110 and 300.
    int fieldHeight = 21;
    int comboWidth = 120;
    int buttonWidth = 84;
    int editWidth = 200;
    if(GUIDefaults.isWindowsLargeFont()) {
      comboWidth = 180;
      fieldHeight = GUIDefaults.getFieldHeight();
      buttonWidth = 110;
      editWidth = 300;
    }
    setLayout(mainLayout);
    // The second call replaces the first, so the panel is laid out by gridLayout, which every add
    // below relies on through GridBagConstraints.
    setLayout(gridLayout);
    setMinimumSize(new Dimension(400, 100));
    setPreferredSize(new Dimension(400, 100));
    profileLabel.setText(strings[22]);
    mainHint.setText(strings[12]);
    driverCombo.setMinimumSize(new Dimension(comboWidth, fieldHeight));
    driverCombo.setPreferredSize(new Dimension(comboWidth, fieldHeight));
    driverCombo.setModel(driverModel);
    driverCombo.addActionListener(new DriverComboActionAdapter(this));
    fileLabel.setText(strings[17]);
    pathField.setMargin(new Insets(0, 2, 0, 2));
    pathField.setMinimumSize(new Dimension(editWidth, fieldHeight));
    pathField.setPreferredSize(new Dimension(editWidth, fieldHeight));
    browseButton.setMaximumSize(new Dimension(buttonWidth, fieldHeight));
    browseButton.setMinimumSize(new Dimension(buttonWidth, fieldHeight));
    browseButton.setPreferredSize(new Dimension(buttonWidth, fieldHeight));
    browseButton.setMargin(new Insets(2, 2, 2, 2));
    browseButton.setText(strings[15]);
    browseButton.addActionListener(new BrowseButtonActionAdapter(this));
    
    mainHint.setLineWrap(true);
    mainHint.setWrapStyleWord(true);
    mainHint.setBackground(getBackground());
    mainHint.setForeground(getForeground());
    mainHint.setEditable(false);
    filePanel.setLayout(filePanelLayout);
    urlPanel.setLayout(urlPanelLayout);
    urlLabel.setText(strings[18]);
    // Both fields are read-only; only loadProfile fills them from the profile.
    urlPrefixField.setEditable(false);
    userLabel.setText(strings[10]);
    userField.setEditable(false);
    passwordLabel.setText(strings[20]);
    cardPanel.setLayout(cardLayout);
    fileHint.setLineWrap(true);
    fileHint.setWrapStyleWord(true);
    fileHint.setOpaque(false);
    fileHint.setText(strings[19]);
    fileHint.setEditable(false);
    bottomPanel.setLayout(bottomLayout);
    statusArea.setText(strings[8]);
    urlHint.setText(strings[9]);
    buttonPanel.setLayout(buttonLayout);
    buttonHint.setToolTipText("");
    buttonHint.setText(strings[14]);
    tipPanel.setLayout(tipLayout);
    tipHint.setToolTipText("");
    tipHint.setText(strings[16]);
    editProfileButton.setText(strings[13]);
    editProfileButton.addActionListener(new EditProfileButtonActionAdapter(this));
    // Main grid rows: 0 mainHint, 1 profileLabel, 2 driverCombo, 3 cardPanel; bottomPanel is added
    // to row 3 too, with no vertical weight.
    add(profileLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 8, 0, 0), 0, 0));
    add(driverCombo, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
    add(mainHint, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 8, 0, 5), 0, 0));
    add(cardPanel, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    // Cards are keyed by type values so onDriverChanged can show one by the same string it maps
    // from the index.
    cardPanel.add(filePanel, strings[11]);
    filePanel.add(pathField, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 5), 0, 0));
    filePanel.add(browseButton, new GridBagConstraints(1, 1, 1, 2, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
    filePanel.add(fileLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 10, 0, 0), 0, 0));
    filePanel.add(fileHint, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 8, 10), 0, 0));
    cardPanel.add(urlPanel, strings[0]);
    urlPanel.add(urlLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 10, 0, 0), 0, 0));
    urlPanel.add(urlPrefixField, new GridBagConstraints(0, 1, 2, 1, 0.3, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 30), 0, 0));
    urlPanel.add(userLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 10, 0, 0), 0, 0));
    urlPanel.add(userField, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 30), 0, 0));
    urlPanel.add(passwordLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 10, 0, 0), 0, 0));
    urlPanel.add(passwordField, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 30), 0, 0));
    urlPanel.add(urlHint, new GridBagConstraints(0, 6, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 8, 10), 0, 0));
    // Card for strings[2], holding the button that opens the profile editor.
    cardPanel.add(buttonPanel, strings[2]);
    buttonPanel.add(buttonHint, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 10, 8, 10), 0, 0));
    buttonPanel.add(editProfileButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 10, 10, 10), 0, 0));
    add(bottomPanel, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 10, 4, 10), 0, 0));
    cardPanel.add(tipPanel, strings[4]);
    tipHint.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    tipPanel.add(tipHint, strings[21]);
  }

    /**
     * Ignores setPreferredSize and always reports the shared 300x120 size.
     */
    public Dimension getPreferredSize() {
      return preferredSize;
    }

    /**
     * Sets the status text and shows the card for the new index; -1 from an empty model matches no
     * case and leaves both unchanged.
     */
    void onDriverChanged(ActionEvent e) {
        switch(driverCombo.getSelectedIndex()) {
            case 0: statusArea.setText(hintTexts[0]);
                    cardLayout.show(cardPanel, strings[11]);
                    return;
            case 1: statusArea.setText(hintTexts[1]);
                    cardLayout.show(cardPanel, strings[0]);
                    return;
            case 2: statusArea.setText(hintTexts[2]);
                    cardLayout.show(cardPanel, strings[2]);
                    return;
            case 3: statusArea.setText(hintTexts[3]);
                    cardLayout.show(cardPanel, strings[4]);
                    return;
        }
    }

    /**
     * Opens a directory-only chooser starting at the current path text, falling back to the home
     * path if building that File throws; a cancel leaves pathField as it was.
     */
    void onBrowse(ActionEvent e) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        File selFile = null;
        try {
            selFile = new File(pathField.getText());
        } catch(Exception ex) {
            selFile = new File(ConfigurationManager.getHomePath());
        }
        chooser.setDialogTitle(strings[7]);
        chooser.setCurrentDirectory(selFile);
        int r = chooser.showOpenDialog(StudioApplication.getCurrentFrame());
        if (r == JFileChooser.APPROVE_OPTION) {
            pathField.setText(chooser.getSelectedFile().getPath());
        }
    }

  /**
   * First and last focus both point to pathField.
   */
  public JComponent getFirstFocusableComponent() {
    return pathField;
  }

  public JComponent getLastFocusableComponent() {
    return pathField;
  }

  void onEditProfile(ActionEvent e)
  {
    if(profile == null)return;
    // Opens the profile editor on the loaded profile with the fixed arguments shown.
    ConnectionManager.invokeProfileEditor(profile, 8192, 10, strings[6]);
  }
  
  // a single-character string gets bit 0x20 of its character flipped
  private static char[] prepareChars(String istr) {
    // Any other length, including empty, returns the characters unchanged; for one character, 0x61
    // becomes 0x41.
    char output[] = istr.toCharArray();
    if (output.length == 1) {
      output[0] ^= 0x20;
    }
    return output;
  }
  
  // XORs each character with a key that repeats every five positions
  private static String decodeString(char ai[]) {
    // Position i uses key by i % 5 from 38, 18, 38, 118, 32; position 7 gives 7 % 5 = 2, key 38.
    // XOR undoes itself, so running twice restores the input.
    int i = 0;
    while (i < ai.length) {
      int key;
      switch (i % 5) {
        case 0:
          key = 38;
          break;
        case 1:
          key = 18;
          break;
        case 2:
          key = 38;
          break;
        case 3:
          key = 118;
          break;
        default:
          key = 32;
          break;
      }
      // Changes the passed array in place.
      ai[i] = (char) (ai[i] ^ key);
      i++;
    }
    // Interning makes equal results share one String instance.
    return new String(ai).intern();
  }
}
