/*
 * Holds the proxy settings as five configuration parameters, builds the Swing panel for editing
 * them, and copies the stored host and port into JVM system properties. A static initializer
 * creates the single instance, registers it with ConfigurationManager, rereads its values, builds
 * the components and applies them, in that order. The radio buttons pick direct, automatic or
 * manual mode, and ProxyToggleListener calls back through refreshEnabled so only manual mode
 * enables the host, port and credential controls. saveSettings copies the fields into the
 * parameters, then applyProxySettings sets or clears the system properties and commits the flag,
 * host and port.
 */
package app.strings;

import com.alvino.global.SSLogger;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.config.BooleanParameter;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.config.ConfigurationParameter;
import com.alvino.ifxstudio.api.config.ParameterGroup;
import com.alvino.ifxstudio.api.config.ParameterGroupEditor;
import com.alvino.ifxstudio.api.config.StringParameter;
import com.alvino.ifxstudio.util.GrayOutTextField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

/**
 * Configuration parameter group for the proxy settings.
 */
public class ProxyParameterGroup
  implements ParameterGroup {

  /**
   * Category number passed to every parameter below and returned by getCategory.
   */
  private static final int category = 2;

  /**
   * Stored manual-proxy flag, false by default; initComponents uses it to choose between
   * directRadio and manualRadio.
   */
  private static BooleanParameter enabledParameter =
    new BooleanParameter(category, decodeString(""), decodeString(""), false);

  private static StringParameter hostParameter =
    new StringParameter(category, decodeString(""), decodeString(""), null);

  private static StringParameter portParameter =
    new StringParameter(category, decodeString(""), decodeString(""), null);

  private static StringParameter userParameter =
    new StringParameter(category, decodeString(""), decodeString(""), null);

  /**
   * Holds the output of encodePassword rather than the typed text; readers go through
   * decodePassword.
   */
  private static StringParameter passwordParameter =
    new StringParameter(category, decodeString(""), decodeString(""), null);

  /**
   * Returned as-is by getItems, so callers share this array rather than a copy.
   */
  private static ConfigurationParameter[] parameters =
    new ConfigurationParameter[] {
      enabledParameter,
      hostParameter,
      portParameter,
      userParameter,
      passwordParameter,
    };

  static ProxyParameterGroup instance = null;
  static {
    // The group is registered and reread before initComponents, which reads the parameter values
    // to preselect a radio and fill the fields; applySettings runs last so the system properties
    // follow those values.
    instance = new ProxyParameterGroup();
    ConfigurationManager.addParameterGroup(instance);
    ConfigurationManager.rereadGroup(instance);
    instance.initComponents();
    instance.applySettings();
  }

  private JPanel credentialsPanel;
  private JLabel userLabel;
  private JLabel passwordLabel;
  private JTextField userField;
  private JPasswordField passwordField;
  private static boolean editing;

  /**
   * Returns the singleton instance of the proxy group.
   */
  public static ProxyParameterGroup getInstance() {
    return instance;
  }

  /**
   * Private, so the instance made by the static initializer is the only one.
   */
  private ProxyParameterGroup() {
  }

  /**
   * Puts the mode radios in rows 0 to 2 of mainPanel and the server panel in row 3, column 1,
   * indented 30 pixels; inside it the host and port labels and fields take rows 1 and 2, with the
   * credentials panel below in row 3.
   */
  protected void initComponents() {
    //======== mainPanel ========
    {
      mainPanel.setLayout(new GridBagLayout());

      //---- directRadio ----
      directRadio.setSelected(true);
      directRadio.setText(decodeString(""));
      mainPanel.add(directRadio, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 10, 0, 0), 0, 0));

      //---- autoRadio ----
      autoRadio.setText(decodeString(""));
      mainPanel.add(autoRadio, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 10, 0, 0), 0, 0));

      //---- manualRadio ----
      manualRadio.setActionCommand("");
      manualRadio.setText(decodeString(""));
      mainPanel.add(manualRadio, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 10, 0, 0), 0, 0));

      //======== serverPanel ========
      {
        serverPanel.setLayout(new GridBagLayout());
          ((GridBagLayout)serverPanel.getLayout()).rowHeights = new int[] {};

        //---- hostLabel ----
        hostLabel.setText(decodeString(""));
        serverPanel.add(hostLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(1, 8, 1, 0), 0, 0));

        //---- portLabel ----
        portLabel.setText(decodeString(""));
        serverPanel.add(portLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(1, 8, 1, 0), 0, 0));
        serverPanel.add(hostField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
          new Insets(1, 4, 1, 0), 0, 0));
        serverPanel.add(portField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
          GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
          new Insets(1, 4, 1, 0), 0, 0));

        GridBagConstraints constr = new GridBagConstraints();
        constr.weightx = 1.0;
        constr.fill = GridBagConstraints.HORIZONTAL;
        constr.insets = new Insets(0, 0, 0, 5);
        constr.anchor = GridBagConstraints.WEST;
        constr.gridy = 3;
        constr.gridx = 1;
        // This call creates the user and password labels and fields, which the direct field reads
        // at the end of this method rely on.
        serverPanel.add(getCredentialsPanel(), constr);

      }
      mainPanel.add(serverPanel, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 30, 0, 0), 0, 0));
    }


    // Joining the ButtonGroup keeps at most one mode radio selected.
    modeGroup.add(directRadio);
    modeGroup.add(autoRadio);
    modeGroup.add(manualRadio);

    // Only direct or manual is restored from the stored flag; autoRadio is never preselected here.
    directRadio.setSelected(!enabledParameter.boolValue());
    manualRadio.setSelected(enabledParameter.boolValue());

    // Runs before the listeners are attached, so the initial enabled state comes from this call
    // rather than from an event.
    updateEnabledState();

    ProxyToggleListener listener = new ProxyToggleListener(this);
    directRadio.addActionListener(listener);
    autoRadio.addActionListener(listener);
    manualRadio.addActionListener(listener);

    hostField.setMinimumSize(new Dimension(140, 20));
    hostField.setPreferredSize(new Dimension(140, 20));
    hostField.setToolTipText("");
    portField.setMinimumSize(new Dimension(140, 20));
    portField.setPreferredSize(new Dimension(140, 20));

    // With the flag off, the fields keep their empty initial text.
    if (enabledParameter.boolValue()) {
      hostField.setText(hostParameter.getString());
      portField.setText(portParameter.getString());
      this.passwordField.setText(decodePassword(passwordParameter.getString()));
      this.userField.setText(userParameter.getString());
    }
  }

  /**
   * Returns the actual panel to add to a parent panel.
   */
  public JPanel getPanel() {
    return mainPanel;
  }

  /**
   * True for either autoRadio or manualRadio, since only directRadio means no proxy.
   */
  public boolean usesProxy() {
    return !directRadio.isSelected();
  }

  /**
   * Every control follows manualRadio alone; the user field is made read-only instead of disabled,
   * so it stays enabled but rejects typing.
   */
  private void updateEnabledState() {
    this.hostField.setEnabled(manualRadio.isSelected());
    this.portField.setEnabled(manualRadio.isSelected());
    this.hostLabel.setEnabled(manualRadio.isSelected());
    this.portLabel.setEnabled(manualRadio.isSelected());
    this.getUserLabel().setEnabled(manualRadio.isSelected());
    this.getUserField().setEditable(manualRadio.isSelected());
    this.getPasswordField().setEnabled(manualRadio.isSelected());
    this.getPasswordLabel().setEnabled(manualRadio.isSelected());
    this.serverPanel.setEnabled(manualRadio.isSelected());
  }

  /**
   * null maps to null; otherwise the bytes from BinaryCodec.decodeBase64 become a String in the
   * platform default charset, the same charset encodePassword uses through getBytes().
   */
  private String decodePassword(String password) {
    if (password == null) {
      return null;
    }

    return new String(BinaryCodec.decodeBase64(password));
  }

  /**
   * null maps to null; the text becomes bytes in the platform default charset before
   * BinaryCodec.encodeBase64.
   */
  private String encodePassword(String password) {
    if (password == null) {
      return null;
    }

    return BinaryCodec.encodeBase64(password.getBytes());
  }

  /**
   * Returns the stored user name, followed by the stored password when one
   * is set, or null when no user name is configured.
   */
  public String getCredentials() {
    String user = userParameter.getString();
    String password = decodePassword(passwordParameter.getString());

    // A null or whitespace-only user yields null even when a password is stored; the password is
    // appended only if it has non-whitespace content, and both keep their stored, untrimmed form.
    if (user == null || user.trim().length() == 0) {
      return null;
    }

    if (password != null && password.trim().length() > 0) {
      user = user + "" + password;
    }

    return user;
  }

  protected static void clearProperty(String key) {
    // Removes the key from the JVM-wide system properties, so every later reader in the process
    // sees it unset.
    System.getProperties().remove(key);
  }

  public void saveSettings() {
    int mode = ApplicationContext.flowMode;

    // A non-zero mode reads the fields but stores nothing and falls
    // through to clearing the settings.
    if (mode != 0 || manualRadio.isSelected()) {
      // With mode 0, only a selected manualRadio stores values: the flag is set, the fields are
      // read and trimmed, and the password is trimmed before encoding.
      if (mode == 0) {
        enabledParameter.setValue(true);
      }

      String hostName = ((JTextComponent)hostField).getText().trim();
      String port = ((JTextComponent)portField).getText().trim();
      String user = getUserField().getText().trim();
      String password = encodePassword(new String(getPasswordField().getPassword()).trim());

      if (mode == 0) {
        // An empty user drops the password too, so credentials are stored as a pair or not at all.
        if (user.length() == 0) {
          user = null;
          password = null;
        }

        hostParameter.setValue(hostName);
        portParameter.setValue(port);
        passwordParameter.setValue(password);
        userParameter.setValue(user);
        // Applied before returning so the system properties match the values just stored.
        applyProxySettings();
        return;
      }
    }

    // Reached for mode 0 with direct or auto selected and for every non-zero mode; all five
    // parameters are cleared, so auto is saved the same way as direct.
    enabledParameter.setValue(false);

    hostParameter.setValue(null);
    portParameter.setValue(null);
    passwordParameter.setValue(null);
    userParameter.setValue(null);
    applyProxySettings();
  }

  private void applyProxySettings() {
    // System.setProperty throws NullPointerException for a null value, so this branch needs host
    // and port set whenever the flag is true; saveSettings sets both from the fields before
    // applying.
    if (enabledParameter.boolValue()) {

      System.setProperty(decodeString(""), hostParameter.getString());
      System.setProperty(decodeString(""), portParameter.getString());

      SSLogger.getLogger(this).debug(
        decodeString("") +
          hostParameter.getString() + "" +
          portParameter.getString());

      // A non-zero flowMode also removes two properties after the values are logged.
      if (ApplicationContext.flowMode != 0) {
        clearProperty(decodeString(""));
        clearProperty(decodeString(""));

        SSLogger.getLogger(this).debug(
            decodeString(""));
      }
    }
    else {
      clearProperty(decodeString(""));
      clearProperty(decodeString(""));

      SSLogger.getLogger(this).debug(
        decodeString(""));
    }

    // Only the flag, host and port are committed here; user and password get their values in
    // saveSettings but are not committed in this method.
    enabledParameter.commit();
    hostParameter.commit();
    portParameter.commit();
  }

  public void applySettings() {
    // Called once by the static initializer when the class is initialized.
    applyProxySettings();
  }

  public String getName() {
    return decodeString("");
  }

  public String getDescription() {
    return decodeString("");
  }

  public ConfigurationParameter[] getItems() {
    return parameters;
  }

  public Icon getIcon() {
    return null;
  }

  public ParameterGroup[] getGroups() {
    return null;
  }

  /**
   * The group reports itself as not editable and supplies no editor; the panel built by
   * initComponents is exposed through getPanel and getContentPanel.
   */
  public boolean isEditable() {
    return false;
  }

  public ParameterGroupEditor createEditor(JComponent comp) {
    return null;
  }

  public void configurationLoaded() {
  }

  public int getCategory() {
    return category;
  }

  protected JPanel getCredentialsPanel() {
    // Built once on the first call as a 2x2 grid: user label and field in row 0, password label
    // and field in row 1, with a 5-pixel top inset on the second row.
    if (credentialsPanel == null) {
      credentialsPanel = new JPanel();
      credentialsPanel.setBorder(new TitledBorder(null, decodeString(""), TitledBorder.DEFAULT_JUSTIFICATION,
        TitledBorder.DEFAULT_POSITION, null, null));
      GridBagLayout gbl_credentialsPanel = new GridBagLayout();
      gbl_credentialsPanel.columnWidths = new int[]{};
      gbl_credentialsPanel.rowHeights = new int[]{0, 7,};
      credentialsPanel.setLayout(gbl_credentialsPanel);
      GridBagConstraints gbc_userLabel = new GridBagConstraints();
      gbc_userLabel.anchor = GridBagConstraints.WEST;
      gbc_userLabel.gridy = 0;
      gbc_userLabel.gridx = 0;
      credentialsPanel.add(getUserLabel(), gbc_userLabel);
      GridBagConstraints gbc_passwordLabel = new GridBagConstraints();
      gbc_passwordLabel.insets = new Insets(5, 0, 0, 5);
      gbc_passwordLabel.anchor = GridBagConstraints.WEST;
      gbc_passwordLabel.gridy = 1;
      gbc_passwordLabel.gridx = 0;
      GridBagConstraints gbc_userField = new GridBagConstraints();
      gbc_userField.gridy = 0;
      gbc_userField.gridx = 1;
      credentialsPanel.add(getUserField(), gbc_userField);
      credentialsPanel.add(getPasswordLabel(), gbc_passwordLabel);
      GridBagConstraints gbc_passwordField = new GridBagConstraints();
      gbc_passwordField.insets = new Insets(5, 0, 0, 0);
      gbc_passwordField.gridy = 1;
      gbc_passwordField.gridx = 1;
      credentialsPanel.add(getPasswordField(), gbc_passwordField);
    }
    return credentialsPanel;
  }

  protected JLabel getUserLabel() {
    // Like the other lazy getters, this creates its component on first call, which is why
    // updateEnabledState goes through the getters rather than the fields.
    if (userLabel == null) {
      userLabel = new JLabel();
      userLabel.setText(decodeString(""));
    }
    return userLabel;
  }

  protected JLabel getPasswordLabel() {
    if (passwordLabel == null) {
      passwordLabel = new JLabel();
      passwordLabel.setText(decodeString(""));
    }
    return passwordLabel;
  }

  protected JTextField getUserField() {
    if (userField == null) {
      userField = new JTextField();
      // Preferred width 125 and minimum 100, with the height taken from GUIDefaults.
      userField.setPreferredSize(new Dimension(125, GUIDefaults.getFieldHeight()));
      userField.setMinimumSize(new Dimension(100, GUIDefaults.getFieldHeight()));
    }
    return userField;
  }

  protected JPasswordField getPasswordField() {
    if (passwordField == null) {
      passwordField = new JPasswordField();
      passwordField.setPreferredSize(new Dimension(125, GUIDefaults.getFieldHeight()));
      // Unlike the user field, the minimum and preferred widths are both 125.
      passwordField.setMinimumSize(new Dimension(125, GUIDefaults.getFieldHeight()));
    }
    return passwordField;
  }

  public JPanel getContentPanel() {
    // Returns the same mainPanel as getPanel.
    return mainPanel;
  }

  /**
   * Package-level bridge that lets ProxyToggleListener run the private updateEnabledState.
   */
  static void refreshEnabled(ProxyParameterGroup group) {
    group.updateEnabledState();
  }

  /**
   * Same XOR scheme as ConfigReader's but with a different five-mask cycle, so each class's method
   * gives different output for the same input.
   */
  private static String decodeString(String s) {
    char[] chars = s.toCharArray();
    int len = chars.length;
    int i = 0;

    while (i < len) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 114;
          break;
        case 1:
          mask = 30;
          break;
        case 2:
          mask = 12;
          break;
        case 3:
          mask = 19;
          break;
        default:
          mask = 79;
      }
      chars[i] ^= mask;
      i++;
    }

    return new String(chars);
  }

  // Variables declaration
  JPanel mainPanel = new JPanel();
  /**
   * Field initializers run during construction, so these components exist before the static
   * initializer calls initComponents.
   */
  JRadioButton directRadio = new JRadioButton();
  JRadioButton autoRadio = new JRadioButton();
  JRadioButton manualRadio = new JRadioButton();
  JRadioButton certRequestRadio = new JRadioButton();
  ButtonGroup modeGroup = new ButtonGroup();
  JPanel serverPanel = new JPanel();
  JLabel hostLabel = new JLabel();
  JLabel portLabel = new JLabel();
  /**
   * saveSettings casts the host and port fields to JTextComponent to read their text.
   */
  GrayOutTextField hostField = new GrayOutTextField();
  GrayOutTextField portField = new GrayOutTextField();
}
