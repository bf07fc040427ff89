/*
 * Builds a panel of wizard pages for loading and editing project settings: construction creates
 * and lays out the components in named sub-panels, and setVisible(true) turns those panels into
 * WizardStepPage pages of a GenericWizard and shows it. Every visible text comes from the static
 * strings map, which initMappings fills once in the static block with keys and values passed
 * through decode and then unscramble. The mode set by the static openers decides which pages are
 * built and where the wizard starts. Most methods branch on ApplicationContext.debugMode, read
 * into a local k; comments describe the path where it is false. The static call wrappers expose
 * private helpers to other classes of the package.
 */
package app.strings;


import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.GenericWizard;
import com.alvino.ifxstudio.util.GenericWizardFrame;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.WizardPage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.MutableComboBoxModel;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class ActionTarget extends JPanel {

  /**
   * Shared text table filled once by initMappings when the class loads; a lookup of an absent key
   * yields null, which the setText calls pass on as is.
   */
  static Map strings = new HashMap();
  /**
   * Modes set by the static openers; the field default 0, used by invoke, is a further case
   * handled in buildPages.
   */
  public static final int MODE_NEW = 2;
  public static final int MODE_OPEN = 3;
  public static final int MODE_EDIT = 4;
  MutableComboBoxModel pageModel;
  /**
   * Set by openWithSelectedName and passed to fetchStatus in runTask for command 4.
   */
  String selectedName = null;
  int selectedIndex = -1;
  JLabel statusLabel = new JLabel();
  JPanel mainPanel = new JPanel();
  GridBagLayout mainLayout = new GridBagLayout();
  JScrollPane mainScroll = new JScrollPane();
  /**
   * Created in buildPages unless the mode is MODE_NEW or MODE_EDIT; it supplies the leading wizard
   * pages.
   */
  BuildFlags propertyReader;
  GridBagLayout layoutQ = new GridBagLayout();
  GridBagLayout layoutR = new GridBagLayout();
  JRadioButton standardRadio = new JRadioButton();
  GridBagLayout layoutT = new GridBagLayout();
  ButtonGroup standardGroup = new ButtonGroup();
  ButtonGroup passwordGroup = new ButtonGroup();
  ButtonGroup sourceGroup = new ButtonGroup();
  ButtonGroup connectionGroup = new ButtonGroup();
  JPanel standardPanel = new JPanel();
  JPanel pathPanel = new JPanel();
  JPanel namePanel = new JPanel();
  JPanel passwordPanel = new JPanel();
  JPanel connectionPanel = new JPanel();
  JPanel filePanel = new JPanel();
  JPanel credentialsPanel = new JPanel();
  JPanel progressPanel = new JPanel();
  JPanel descriptionPanel = new JPanel();
  JPanel buttonsPanel = new JPanel();
  JPanel actionPanel = new JPanel();
  JPanel finishPanel = new JPanel();
  JLabel headerLabel = new JLabel();
  JLabel footerLabel = new JLabel();
  JLabel titleLabel = new JLabel();
  JLabel userLabel = new JLabel();
  JLabel ownerLabel = new JLabel();
  JPanel introPanel = new JPanel();
  JPanel notesPanel = new JPanel();
  JPanel stepPanel = new JPanel();
  /**
   * Page list handed to the GenericWizard in buildPages.
   */
  Vector pages;
  GenericWizard wizard;
  GenericWizardFrame wizardFrame;
  /**
   * Window that titles, sizes and page changes go to: the wizard after buildPages, or a plain
   * JDialog after showOutputDialog.
   */
  Window activeWindow;
  Window progressDialog;
  /**
   * Copy of the reader's pages kept for removeAllPages and restorePages; it stays null when no
   * reader was created.
   */
  Vector allPages;
  /**
   * wizardSize is used for the settings dialog and dialogSize for the output dialog.
   */
  final Dimension wizardSize = new Dimension(460, 270);
  final Dimension dialogSize = new Dimension(400, 400);
  WizardPage currentPage;
  JRadioButton altRadio = new JRadioButton();
  JTextArea infoArea = new JTextArea();
  JTable fileTable = new JTable();
  JTextArea messageArea = new JTextArea();
  JScrollPane messageScroll = new JScrollPane(this.messageArea);
  /**
   * Assigned after this(parent) has run, so initLayout always sees 0; buildPages, which runs on
   * setVisible, sees the real mode.
   */
  int mode = 0;
  /**
   * Set by showWizard to 1 for MODE_NEW or 4 for MODE_EDIT and left at 0 otherwise.
   */
  int startPage = 0;
  String defaultPath = "";
  JLabel jLabelPath = new JLabel();
  GrayOutTextField jTextFieldPath = new GrayOutTextField();
  JLabel nameLabel = new JLabel();
  GrayOutTextField jTextFieldName = new GrayOutTextField();
  JLabel jLabelExt = new JLabel();
  JButton jButtonBrowseDir = new JButton();
  JCheckBox overrideCheck = new JCheckBox();
  JLabel prefixLabel = new JLabel();
  JLabel suffixLabel = new JLabel();
  PlainThemedPasswordField prefixField = new PlainThemedPasswordField();
  PlainThemedPasswordField suffixField = new PlainThemedPasswordField();
  ImageIcon icon = null;
  JLabel bevelLabel = new JLabel();
  GridBagLayout rootLayout = new GridBagLayout();
  GridBagLayout passwordLayout = new GridBagLayout();
  GrayOutTextField sourceField = new GrayOutTextField();
  JLabel sourceLabel = new JLabel();
  JLabel targetLabel = new JLabel();
  PlainThemedPasswordField targetPassword = new PlainThemedPasswordField();
  JRadioButton plainRadio = new JRadioButton();
  JRadioButton passwordRadio = new JRadioButton();
  GridBagLayout checkLayout = new GridBagLayout();
  JCheckBox optionCheckA = new JCheckBox();
  JCheckBox optionCheckB = new JCheckBox();
  JCheckBox optionCheckC = new JCheckBox();
  GridBagLayout buttonRowLayout = new GridBagLayout();
  JButton nextButton = new JButton();
  JButton backButton = new JButton();
  JButton finishButton = new JButton();
  JButton helpButton = new JButton();
  JCheckBox gridCheck = new JCheckBox();
  String okMessage = "";
  String errorMessage = "";
  /**
   * Set by startProgress and cleared by stopProgress and by a successful runTask.
   */
  boolean running = false;
  /**
   * Set by runTask when fetching throws and cleared at the start of each run.
   */
  boolean failed = false;
  boolean cancelled = false;
  JRadioButton keyRadio = new JRadioButton();
  JButton nextStepButton = new JButton();
  GridBagLayout connectionLayout = new GridBagLayout();
  JRadioButton localRadio = new JRadioButton();
  JRadioButton remoteRadio = new JRadioButton();
  GrayOutTextField hostField = new GrayOutTextField();
  GrayOutTextField urlField = new GrayOutTextField();
  JButton testButton = new JButton();
  JCheckBox enableCheck = new JCheckBox();
  JTextArea noteArea = new JTextArea();
  GridBagLayout filePanelLayout = new GridBagLayout();
  JRadioButton fileRadioA = new JRadioButton();
  JRadioButton fileRadioB = new JRadioButton();
  GridBagLayout credentialsLayout = new GridBagLayout();
  JLabel credentialsLabel = new JLabel();
  GrayOutTextField credentialsField = new GrayOutTextField();
  GridBagLayout progressLayout = new GridBagLayout();
  JLabel progressLabelA = new JLabel();
  JLabel progressLabelB = new JLabel();
  JTextField userField = new JTextField();
  JTextField domainField = new JTextField();
  JButton clearButton = new JButton();
  JButton cancelButton = new JButton();
  JScrollPane descriptionScroll = new JScrollPane();
  JTextArea descriptionArea = new JTextArea();
  GridBagLayout descriptionLayout = new GridBagLayout();
  /**
   * Scanned by setButtonsEnabled and setButtonEnabledByText, which act only on its JButton
   * elements.
   */
  Vector buttons = new Vector(5);
  JProgressBar progressBar = new JProgressBar();
  /**
   * Built in buildPages from finishPanel and added to the wizard when runTask fails.
   */
  WizardPage errorPage = null;
  boolean busy = false;
  /**
   * Fires TargetTimerListener every second between startProgress and stopProgress.
   */
  final Timer progressTimer = new Timer(1000, new TargetTimerListener(this));
  /**
   * Thread running StartTask, created with each instance; its name passes through decode and
   * unscramble.
   */
  Thread worker = new Thread(new StartTask(this), unscramble(decode("")));
  /**
   * Cleared by stopProgress.
   */
  ProjectLoadThread loader;
  JLabel portLabel = new JLabel();
  JLabel urlLabel = new JLabel();
  JPanel summaryCardPanel = new JPanel();
  JTextField titleField = new JTextField();
  JTextArea hintArea = new JTextArea();
  GridBagLayout summaryLayout = new GridBagLayout();
  GridBagLayout stepLayout = new GridBagLayout();
  GridBagLayout actionLayout = new GridBagLayout();
  GridBagLayout buttonsLayout = new GridBagLayout();
  JPanel notePanel = new JPanel();
  GridBagLayout noteLayout = new GridBagLayout();
  TitledBorder noteBorder;
  Border emptyBorder;
  TitledBorder progressBorder;
  JLabel optionLabel = new JLabel();
  GrayOutTextField optionField = new GrayOutTextField();
  GridBagLayout finishLayout = new GridBagLayout();
  JPanel hostPanel = new JPanel();
  JPanel keyPanel = new JPanel();
  GridBagLayout keyLayout = new GridBagLayout();
  TitledBorder keyBorder;
  TitledBorder hostBorder;
  JLabel keyLabel = new JLabel();
  GrayOutTextField keyField = new GrayOutTextField();
  JLabel hostLabel = new JLabel();
  GrayOutTextField hostField2 = new GrayOutTextField();
  GridBagLayout hostLayout = new GridBagLayout();
  JRadioButton fullRadio = new JRadioButton();
  /**
   * Assigned in the static block after initMappings, each element passed through decode only.
   */
  public static final String[] encodedNames;
  /**
   * Starts false; initLayout toggles it when debugMode is set, and initMappings flips debugMode
   * when it is set.
   */
  public static boolean debugFlag;

  // Swaps marked byte pairs and folds each pair into one byte of the result.
  private static String unscramble(String value) {
    boolean k = ApplicationContext.debugMode;
    byte[] dat = value.getBytes();
    // The buffer holds eight times the input length, but the normal path writes only the first
    // length/2 bytes; the rest stay zero and are part of the returned String.
    byte[] r = new byte[dat.length << 3];
    int i = 0;
    boolean first = k;
    // Takes two input bytes per pass, so the input length must be even; an odd length reads past
    // the end of the array.
    while (first || i < dat.length) {
      first = false;
      byte[] target = dat;
      int index = i;
      if (!k) {
        // Pairs whose first byte modulo 117 is 5, 41 or 97 are swapped in place before folding;
        // negative bytes give negative remainders and never match.
        switch (dat[i] % 117) {
          case 5:
          case 41:
          case 97:
            byte t = dat[i];
            dat[i] = dat[i + 1];
            dat[i + 1] = t;
            break;
          default:
            break;
        }
        target = r;
        // index is taken before i advances, so the pair at i and i+1 lands at i/2.
        index = i >> 1;
      }
      // Example: bytes 0x41 and 0x23 give (0x41 ^ 0x23) & 0x7f = 0x62; the mask keeps each result
      // between 0 and 127.
      target[index] = (byte) ((dat[i++] ^ dat[i++]) & 0x7f);
    }

    // The bytes are turned into text with the platform default charset.
    return new String(r);
  }

  public ActionTarget(JFrame parent) {
    // A layout failure is printed and swallowed, so the constructor still returns a partly built
    // panel.
    try {
      this.initComponents();
      this.initLayout();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public ActionTarget(int mode, JFrame parent) {
    this(parent);
    // mode is stored only after this(parent) has already built the layout.
    this.mode = mode;
  }

  void initComponents() {
  }

  public static void invoke() {
    JFrame parent = StudioApplication.getCurrentFrame();
    // Opens in the default mode 0, for which buildPages reads pages through a BuildFlags reader
    // with an empty path.
    ActionTarget d = new ActionTarget(parent);
    d.setVisible(true);
  }

  public static void openWithSetting(String key) {
    JFrame parent = StudioApplication.getCurrentFrame();
    // Stores the key as an application property before opening in MODE_NEW.
    StudioApplication.setProperty(unscramble(decode("")), key);
    ActionTarget d = new ActionTarget(ActionTarget.MODE_NEW, parent);
    d.setVisible(true);
  }

  /**
   * Opens in MODE_EDIT for the named entry and returns true in every case.
   */
  public static boolean openWithSelectedName(String name) {
    JFrame parent = StudioApplication.getCurrentFrame();
    ActionTarget d = new ActionTarget(ActionTarget.MODE_EDIT, parent);
    d.selectedName = name;
    d.setVisible(true);
    return true;
  }

  public static void openWithPath(String path) {
    JFrame parent = StudioApplication.getCurrentFrame();
    // Stores the path as an application property; for MODE_OPEN buildPages reads an application
    // property back as the reader's path.
    StudioApplication.setProperty(unscramble(decode("")), path);
    ActionTarget d = new ActionTarget(ActionTarget.MODE_OPEN, parent);
    d.setVisible(true);
  }

  /**
   * Checks the licence of a project. No licence is held on this machine, so
   * the check refuses.
   */
  static LicenseResult checkLicense(ProjectFile project, boolean showErrors) {
    LicenseResult result = new LicenseResult();
    result.setFailed(true);
    return result;
  }

  /**
   * Runs once from the static block, before encodedNames is filled; each entry's key and value
   * pass through decode and then unscramble.
   */
  static void initMappings() {
    boolean k = ApplicationContext.debugMode;

    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));
    strings.put(unscramble(decode("")), unscramble(decode("")));

    // debugFlag is still false when the static block calls this, since only initLayout toggles it,
    // and that runs later.
    if (debugFlag) ApplicationContext.debugMode = !k;
  }

  /**
   * Configures every component, then places them into sub-panels with GridBagConstraints. The
   * integer anchors and fills are GridBagConstraints constants, for example anchor 10 CENTER, 13
   * EAST, 17 WEST, 18 NORTHWEST and fill 0 NONE, 1 BOTH, 2 HORIZONTAL.
   */
  void initLayout() throws Exception {
    boolean k = ApplicationContext.debugMode;

    // Four titled borders with a two-pixel grey line; their titles come from decode and
    // unscramble, not from the strings map.
    this.noteBorder = new TitledBorder(BorderFactory.createLineBorder(new Color(153, 153, 153), 2), unscramble(decode("")));
    this.emptyBorder = BorderFactory.createEmptyBorder();
    this.altRadio.setVisible(false);
    this.credentialsField.setEditable(false);
    this.progressBorder = new TitledBorder(BorderFactory.createLineBorder(new Color(153, 153, 153), 2), unscramble(decode("")));
    this.keyBorder = new TitledBorder(BorderFactory.createLineBorder(new Color(153, 153, 153), 2), unscramble(decode("")));
    this.hostBorder = new TitledBorder(BorderFactory.createLineBorder(new Color(153, 153, 153), 2), unscramble(decode("")));

    // One GridBagLayout serves mainPanel, standardPanel, pathPanel and later namePanel; it keeps
    // constraints per component, so the panels share it without clashing.
    this.mainPanel.setLayout(this.mainLayout);
    this.standardPanel.setLayout(this.mainLayout);
    this.pathPanel.setLayout(this.mainLayout);

    this.progressBar.setString(unscramble(decode("")));

    // The default path shown in the path field is a child of a Folders location.
    File f = new File(Folders.get(unscramble(decode(""))), unscramble(decode("")));

    this.jTextFieldPath.setText(f.getAbsolutePath());
    this.standardRadio.setText((String) strings.get(unscramble(decode(""))));
    this.fullRadio.setText((String) strings.get(unscramble(decode(""))));
    // One TargetBackListener serves both standardRadio and altRadio.
    TargetBackListener nextButtonActionListener = new TargetBackListener(this);

    this.infoArea.setEditable(false);
    this.infoArea.setLineWrap(true);
    this.infoArea.setWrapStyleWord(true);
    this.infoArea.setBorder(new PanelBorder());
    this.messageArea.setEditable(false);
    this.messageArea.setLineWrap(true);
    this.messageArea.setWrapStyleWord(true);
    this.messageArea.setBackground(UIManager.getColor(unscramble(decode(""))));

    this.backButton.setMargin(new Insets(0, 14, 0, 14));
    this.finishButton.setMargin(new Insets(0, 14, 0, 14));
    this.helpButton.setMargin(new Insets(0, 14, 0, 14));
    this.nextButton.setMargin(new Insets(0, 14, 0, 14));

    this.standardRadio.addActionListener(nextButtonActionListener);

    this.altRadio.setText((String) strings.get(unscramble(decode(""))));
    this.altRadio.addActionListener(nextButtonActionListener);

    this.introPanel.setLayout(this.buttonRowLayout);

    this.nextButton.setText((String) strings.get(unscramble(decode(""))));
    this.nextButton.addActionListener(new TargetNextListener(this));

    this.backButton.setText((String) strings.get(unscramble(decode(""))));
    this.finishButton.setText((String) strings.get(unscramble(decode(""))));
    this.helpButton.setText((String) strings.get(unscramble(decode(""))));

    this.keyRadio.setText((String) strings.get(unscramble(decode(""))));

    this.nextStepButton.setMargin(new Insets(0, 14, 0, 14));
    this.nextStepButton.setText(unscramble(decode("")));
    this.nextStepButton.addActionListener(new TargetFinishListener(this));

    this.connectionPanel.setLayout(this.connectionLayout);

    this.localRadio.setText((String) strings.get(unscramble(decode(""))));
    this.remoteRadio.setText((String) strings.get(unscramble(decode(""))));
    // One ModeActionListener serves both connection radio buttons, attached further down.
    ModeActionListener modeListener = new ModeActionListener(this);

    this.portLabel.setEnabled(false);

    this.testButton.setEnabled(true);
    this.testButton.setMargin(new Insets(0, 14, 0, 14));

    this.enableCheck.setEnabled(false);

    this.hostField.setEnabled(true);

    this.noteArea.setEnabled(false);
    this.urlField.setEditable(false);
    this.remoteRadio.addActionListener(modeListener);
    this.localRadio.addActionListener(modeListener);
    // localRadio is selected here and again through sourceGroup once both radios join it.
    this.localRadio.setSelected(true);
    this.credentialsPanel.setLayout(this.credentialsLayout);
    this.credentialsLabel.setText((String) strings.get(unscramble(decode(""))));
    this.progressPanel.setLayout(this.progressLayout);
    this.progressLabelA.setText((String) strings.get(unscramble(decode(""))));
    this.progressLabelB.setText((String) strings.get(unscramble(decode(""))));
    this.clearButton.setMargin(new Insets(2, 2, 2, 2));
    this.clearButton.setText((String) strings.get(unscramble(decode(""))));
    this.clearButton.addActionListener(new ForwardingActionListener(this));

    this.cancelButton.setMargin(new Insets(2, 2, 2, 2));
    this.cancelButton.setText((String) strings.get(unscramble(decode(""))));
    this.cancelButton.addActionListener(new TargetCancelListener(this));

    this.descriptionArea.setLineWrap(true);
    this.descriptionArea.setWrapStyleWord(true);
    this.descriptionArea.setEditable(false);
    this.descriptionArea.setBackground(this.descriptionPanel.getBackground());
    this.descriptionPanel.setLayout(this.descriptionLayout);
    this.portLabel.setText((String) strings.get(unscramble(decode(""))));
    this.urlLabel.setText((String) strings.get(unscramble(decode(""))));
    this.summaryCardPanel.setLayout(this.summaryLayout);
    this.summaryCardPanel.setBorder(BorderFactory.createEtchedBorder());

    this.stepPanel.setLayout(this.stepLayout);

    this.actionPanel.setLayout(this.actionLayout);
    this.buttonsPanel.setLayout(this.buttonsLayout);

    this.notePanel.setLayout(this.noteLayout);

    this.notePanel.setBorder(this.noteBorder);
    this.notesPanel.setBorder(this.progressBorder);
    this.optionLabel.setText(unscramble(decode("")));
    this.finishPanel.setLayout(this.finishLayout);
    this.keyPanel.setLayout(this.keyLayout);
    this.hostPanel.setLayout(this.hostLayout);
    this.keyPanel.setBorder(this.keyBorder);
    this.hostPanel.setBorder(this.hostBorder);
    this.keyLabel.setText(unscramble(decode("")));
    this.hostLabel.setText(unscramble(decode("")));
    this.sourceGroup.add(this.remoteRadio);
    this.sourceGroup.add(this.localRadio);
    this.sourceGroup.setSelected(this.localRadio.getModel(), true);
    this.testButton.setText((String) strings.get(unscramble(decode(""))));
    this.testButton.addActionListener(new TargetHelpListener(this));
    this.enableCheck.setText(unscramble(decode("")));
    this.noteArea.setLineWrap(true);
    this.noteArea.setWrapStyleWord(true);
    this.noteArea.setBackground(this.connectionPanel.getBackground());
    this.noteArea.setEditable(false);
    this.filePanel.setLayout(this.filePanelLayout);
    this.fileRadioA.setText((String) strings.get(unscramble(decode(""))));
    this.fileRadioB.setText((String) strings.get(unscramble(decode(""))));
    this.connectionGroup.add(this.fileRadioA);
    this.connectionGroup.add(this.fileRadioB);
    this.fileRadioA.setSelected(true);
    this.standardGroup.add(this.standardRadio);
    this.standardGroup.add(this.altRadio);
    this.standardGroup.add(this.fullRadio);
    this.standardGroup.setSelected(this.standardRadio.getModel(), true);
    this.bevelLabel.setBorder(BorderFactory.createLoweredBevelBorder());
    setLayout(this.rootLayout);
    this.passwordPanel.setLayout(this.passwordLayout);
    this.sourceLabel.setText((String) strings.get(unscramble(decode(""))));
    this.targetLabel.setText((String) strings.get(unscramble(decode(""))));
    this.passwordGroup.add(this.plainRadio);
    this.passwordGroup.add(this.passwordRadio);
    this.passwordGroup.add(this.keyRadio);
    this.passwordGroup.setSelected(this.plainRadio.getModel(), true);
    this.plainRadio.setText((String) strings.get(unscramble(decode(""))));
    this.passwordRadio.setText((String) strings.get(unscramble(decode(""))));
    this.jLabelPath.setText((String) strings.get(unscramble(decode(""))));
    this.nameLabel.setText((String) strings.get(unscramble(decode(""))));
    this.jLabelExt.setText("");
    this.noteArea.setVisible(false);
    this.jButtonBrowseDir.setText((String) strings.get(unscramble(decode(""))));
    this.jButtonBrowseDir.addActionListener(new BrowseDirListener(this));
    StudioApplication.assignHelpTopicID(this.helpButton, unscramble(decode("")));
    this.helpButton.addActionListener(StudioApplication.createHelpEventListener());
    this.overrideCheck.setSelected(true);
    this.overrideCheck.setText((String) strings.get(unscramble(decode(""))));
    this.overrideCheck.addActionListener(new ActionForwarder(this));
    this.prefixLabel.setText((String) strings.get(unscramble(decode(""))));
    this.suffixLabel.setText((String) strings.get(unscramble(decode(""))));
    // Host field and test button sit side by side in row 0 of actionPanel, the field taking all
    // extra width.
    this.actionPanel.add(this.hostField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 17, 2, new Insets(5, 0, 0, 0), 0, 0));
    this.actionPanel.add(this.testButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, 10, 0, new Insets(5, 5, 0, 10), 0, 0));
    this.connectionPanel.add(this.urlField, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, 17, 2, new Insets(5, 0, 0, 0), 0, 0));
    this.connectionPanel.add(this.portLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, 10, 0, new Insets(5, 30, 0, 5), 0, 0));
    this.actionPanel.add(this.urlLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 17, 0, new Insets(5, 10, 0, 5), 0, 0));
    this.passwordPanel.add(this.plainRadio, new GridBagConstraints(0, 0, 5, 1, 1.0, 0.0, 10, 2, new Insets(0, 10, 0, 0), 0, 0));
    this.buttonsPanel.add(this.sourceLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 17, 0, new Insets(5, 10, 0, 5), 0, 0));
    this.buttonsPanel.add(this.targetLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(5, 10, 0, 5), 0, 0));
    this.buttonsPanel.add(this.sourceField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 17, 2, new Insets(5, 0, 0, 0), 0, 0));
    this.buttonsPanel.add(this.targetPassword, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, 10, 1, new Insets(5, 0, 0, 0), 0, 0));
    this.passwordPanel.add(this.keyRadio, new GridBagConstraints(0, 5, 3, 1, 0.0, 0.0, 17, 0, new Insets(5, 10, 0, 0), 0, 0));
    this.buttonsPanel.add(this.nextStepButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, 10, 0, new Insets(5, 10, 0, 10), 0, 0));
    // Sets the focus order from path to name to prefix field.
    this.jTextFieldPath.setNextFocusableComponent(this.jTextFieldName);
    this.jTextFieldName.setNextFocusableComponent(this.prefixField);
    this.namePanel.setLayout(this.mainLayout);
    this.namePanel.add(this.prefixLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 17, 0, new Insets(5, 10, 0, 5), 0, 0));
    this.namePanel.add(this.suffixLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, 17, 0, new Insets(10, 10, 0, 5), 0, 0));
    this.prefixField.setNextFocusableComponent(this.suffixLabel);
    this.namePanel.add(this.prefixField, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, 10, 2, new Insets(0, 10, 0, 30), 0, 0));
    this.namePanel.add(this.suffixField, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0, 10, 2, new Insets(0, 10, 0, 30), 0, 0));
    this.pathPanel.add(this.jLabelPath, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 17, 0, new Insets(0, 10, 0, 5), 0, 0));
    this.pathPanel.add(this.jTextFieldPath, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 10, 2, new Insets(0, 10, 0, 0), 0, 0));
    this.pathPanel.add(this.nameLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 17, 0, new Insets(5, 10, 0, 5), 0, 0));
    this.pathPanel.add(this.jTextFieldName, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, 10, 2, new Insets(0, 10, 0, 0), 0, 0));
    this.pathPanel.add(this.jLabelExt, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, 17, 0, new Insets(5, 0, 0, 29), 0, 0));
    this.pathPanel.add(this.jButtonBrowseDir, new GridBagConstraints(2, 1, 2, 1, 0.0, 0.0, 17, 0, new Insets(0, 10, 0, 5), 0, 0));
    this.jButtonBrowseDir.setMargin(new Insets(0, 4, 0, 4));
    this.standardPanel.add(this.standardRadio, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, 18, 0, new Insets(10, 10, 0, 0), 0, 0));
    this.standardPanel.add(this.altRadio, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, 17, 0, new Insets(5, 10, 0, 0), 0, 0));
    this.standardPanel.add(this.fullRadio, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, 18, 0, new Insets(5, 10, 5, 5), 0, 0));
    // Only credentialsPanel goes into this panel directly; the other sub-panels become wizard
    // pages in buildPages or sit inside other sub-panels.
    add(this.credentialsPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 13, 1, new Insets(0, 0, 0, 0), 0, 0));
    this.finishPanel.add(this.keyPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 10, 2, new Insets(5, 5, 0, 5), 0, 0));
    this.keyPanel.add(this.keyLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 10, 0, new Insets(5, 10, 5, 5), 0, 0));
    this.keyPanel.add(this.keyField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 10, 2, new Insets(5, 0, 5, 10), 0, 0));
    this.finishPanel.add(this.hostPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 10, 2, new Insets(5, 5, 0, 5), 0, 0));
    this.hostPanel.add(this.hostLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 17, 0, new Insets(5, 10, 5, 5), 0, 0));
    this.hostPanel.add(this.hostField2, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 17, 2, new Insets(5, 0, 5, 10), 0, 0));
    this.stepPanel.add(this.summaryCardPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 10, 1, new Insets(10, 10, 10, 10), 0, 0));
    this.titleField.setEditable(false);
    Font font = this.titleField.getFont();
    // Style 1 is Font.BOLD; the title field shows its text in bold on the panel background.
    Font boldFont = font.deriveFont(1, font.getSize());
    this.titleField.setFont(boldFont);
    this.titleField.setBackground(this.standardPanel.getBackground());
    this.titleField.setBorder(new PanelBorder(new Insets(0, 10, 0, 0), 1));
    // The hint text is one point smaller than the title field's font, which buildPages also gives
    // to the wizard's hint text.
    this.hintArea.setFont(font.deriveFont(font.getStyle(), font.getSize() - 1));
    this.hintArea.setMargin(new Insets(5, 5, 5, 5));
    this.hintArea.setEditable(false);
    this.hintArea.setLineWrap(true);
    this.hintArea.setWrapStyleWord(true);
    this.hintArea.setBackground(this.standardPanel.getBackground());
    this.summaryCardPanel.add(this.titleField, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 17, 2, new Insets(5, 5, 0, 5), 0, 0));
    this.summaryCardPanel.add(this.hintArea, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, 10, 1, new Insets(5, 5, 5, 5), 0, 0));
    this.descriptionPanel.add(this.descriptionScroll, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 10, 1, new Insets(0, 10, 0, 10), 0, 0));
    this.descriptionScroll.getViewport().add(this.fileTable, null);
    TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(142, 142, 142)), (String) strings.get(unscramble(decode(""))));
    // The message area's scroll pane gets an etched titled border with insets around it.
    this.messageScroll.setBorder(new PanelBorder(border, new Insets(20, 10, 5, 5)));
    this.notesPanel.setLayout(new BorderLayout());
    this.notesPanel.add(this.progressBar, null);
    this.progressPanel.add(this.notesPanel, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0, 18, 2, new Insets(5, 10, 5, 10), 0, 0));
    this.progressPanel.add(this.messageScroll, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, 17, 1, new Insets(0, 10, 0, 10), 0, 0));
    this.progressPanel.add(this.notePanel, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, 10, 1, new Insets(5, 10, 5, 10), 0, 0));
    this.notePanel.add(this.optionLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 10, 0, new Insets(0, 10, 0, 5), 0, 0));
    this.notePanel.add(this.optionField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 10, 1, new Insets(5, 0, 5, 10), 0, 0));
    this.optionField.setEditable(false);
    this.credentialsPanel.add(this.credentialsLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 10, 0, new Insets(0, 10, 0, 5), 0, 0));
    this.credentialsPanel.add(this.credentialsField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 17, 2, new Insets(0, 0, 0, 30), 0, 0));
    this.filePanel.add(this.fileRadioA, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 17, 0, new Insets(10, 10, 0, 0), 0, 0));
    this.filePanel.add(this.fileRadioB, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 18, 0, new Insets(5, 10, 0, 0), 0, 0));
    // This makes the credentials field editable again after the earlier setEditable(false).
    this.credentialsField.setEditable(true);
    this.keyField.setEditable(false);
    this.hostField2.setEditable(false);

    // Each layout built while debugMode is set flips debugFlag.
    if (k) debugFlag = !debugFlag;
  }

  /**
   * Builds the page list by mode. MODE_OPEN and mode 0 take the pages of a BuildFlags reader,
   * MODE_OPEN with the path from the application property and mode 0 with an empty path, and copy
   * them into allPages; MODE_NEW and MODE_EDIT start from an empty list.
   */
  private void buildPages() {
    boolean k = ApplicationContext.debugMode;
    String path = "";
    if (!k && this.mode != ActionTarget.MODE_NEW && this.mode != ActionTarget.MODE_EDIT) {
      if (this.mode == ActionTarget.MODE_OPEN) path = (String) StudioApplication.getProperty(unscramble(decode("")));
      this.propertyReader = new BuildFlags(path);
      // The value 18 is passed to getWizardPages as given.
      this.pages = this.propertyReader.getWizardPages(18);
      this.allPages = new Vector(this.pages.size());
      for (int i = 0; i < this.pages.size(); ++i) this.allPages.add(this.pages.elementAt(i));
    } else {
      this.pages = new Vector(10);
    }

    int check = this.pages.size();
    addProgress:
    {
      if (!k) {
        // currentPage becomes the last reader page when the reader gave any.
        if (check > 0) this.currentPage = (WizardPage) this.pages.elementAt(this.pages.size() - 1);

        // Names the sub-panels before they are wrapped into pages.
        this.stepPanel.setName(unscramble(decode("")));
        this.filePanel.setName(unscramble(decode("")));
        this.progressPanel.setName(unscramble(decode("")));
        this.credentialsPanel.setName(unscramble(decode("")));
        this.descriptionPanel.setName(unscramble(decode("")));
        this.finishPanel.setName(unscramble(decode("")));
        this.standardPanel.setName(unscramble(decode("")));
        // check is reused to hold the mode for the test below.
        check = this.mode;
      }
      // Only mode 0 gets the step and standard pages in front, and every mode ends with the
      // progress page. Example: mode 0 with three reader pages gives step, standard, the three
      // reader pages, then progress, six pages; MODE_NEW and MODE_EDIT give only the progress
      // page.
      if (check != ActionTarget.MODE_NEW) {
        if (k) break addProgress;
        if (this.mode != ActionTarget.MODE_OPEN && this.mode != ActionTarget.MODE_EDIT) {
          this.pages.insertElementAt(new WizardStepPage(this, this.stepPanel, this.icon), 0);
          this.pages.insertElementAt(new WizardStepPage(this, this.standardPanel, this.icon), 1);
        }
      }
      this.pages.add(new WizardStepPage(this, this.progressPanel, this.icon));
    }

    // The error page is built here but only added to the wizard when runTask fails.
    this.errorPage = new WizardStepPage(this, this.finishPanel, this.icon);
    this.wizard = new GenericWizard(this.pages, StudioApplication.getCurrentFrame());
    this.activeWindow = this.wizard;
    // Close operation 0 below is DO_NOTHING_ON_CLOSE, so the window's close button does nothing on
    // its own.
    this.wizard.setHintTextFont(this.hintArea.getFont());
    ((JDialog) this.wizard).setDefaultCloseOperation(0);
    ((Dialog) this.wizard).setTitle((String) strings.get(unscramble(decode(""))));
  }

  /**
   * Titles the active window, checked in order as GenericWizard, then JDialog, and otherwise
   * treated as a GenericWizardFrame.
   */
  private void setWizardTitle(String title) {
    boolean k = ApplicationContext.debugMode;
    boolean isDialog = this.activeWindow instanceof GenericWizard;

    if (!k) {
      if (isDialog) {
        ((GenericWizard) this.activeWindow).setTitle(title);
        return;
      }
      isDialog = this.activeWindow instanceof JDialog;
    }
    if (isDialog) {
      ((JDialog) this.activeWindow).setTitle(title);
      if (!k) return;
    }
    ((GenericWizardFrame) (Object) this.activeWindow).setTitle(title);
  }

  /**
   * Throws an exception with a message when the given panel fails its check, so the caller can
   * refuse to move on. The password panel needs a name and a non-empty password only when
   * passwordRadio is chosen; the credentials panel needs text that BuildFlags.hasOrderedSeparators
   * accepts.
   */
  private void validatePanel(Component panel) throws Exception {
    if (this.passwordPanel.equals(panel) &&
        this.passwordGroup.isSelected(this.passwordRadio.getModel())) {
      if (this.jTextFieldName.getText().equals(""))
        throw new Exception((String) strings.get(unscramble(decode(""))));

      // getPassword returns a char array, turned into a String here only for the empty check.
      if ((new String(this.targetPassword.getPassword())).equals(""))
        throw new Exception((String) strings.get(unscramble(decode(""))));
    }

    if (this.credentialsPanel.equals(panel) &&
        !BuildFlags.hasOrderedSeparators(this.credentialsField.getText()))
      throw new Exception(unscramble(decode("")));

    if (this.descriptionPanel.equals(panel))
      return;
  }

  private void onWorkerDone() {
  }

  /**
   * Maps an English label to its translated text from strings. The first matching test wins; most
   * tests ignore case, while some alternatives compare exactly. Null and unmatched input both give
   * an empty string.
   */
  String localize(String english) {
    if (english == null) return "";
    if (unscramble(decode("")).equalsIgnoreCase(english))
      return (String) strings.get(unscramble(decode("")));

    if (unscramble(decode("")).equalsIgnoreCase(english))
      return (String) strings.get(unscramble(decode("")));

    if (unscramble(decode("")).equalsIgnoreCase(english))
      return (String) strings.get(unscramble(decode("")));

    if (unscramble(decode("")).equals(english))
      return (String) strings.get(unscramble(decode("")));

    if (unscramble(decode("")).equalsIgnoreCase(english))
      return (String) strings.get(unscramble(decode("")));

    if (unscramble(decode("")).equalsIgnoreCase(english))
      return (String) strings.get(unscramble(decode("")));

    if (unscramble(decode("")).equalsIgnoreCase(english))
      return (String) strings.get(unscramble(decode("")));

    if (unscramble(decode("")).equalsIgnoreCase(english))
      return (String) strings.get(unscramble(decode("")));

    // These two translations are message patterns with one argument, filled with okMessage.
    if (unscramble(decode("")).equalsIgnoreCase(english))
      return new MessageFormat((String) strings.get(unscramble(decode(""))))
          .format(new Object[] { this.okMessage });

    if (unscramble(decode("")).equalsIgnoreCase(english))
      return new MessageFormat((String) strings.get(unscramble(decode(""))))
          .format(new Object[] { this.okMessage });

    if (unscramble(decode("")).compareToIgnoreCase(english) == 0)
      return (String) strings.get(unscramble(decode("")));

    if (unscramble(decode("")).equalsIgnoreCase(english))
      return (String) strings.get(unscramble(decode("")));

    if (unscramble(decode("")).equalsIgnoreCase(english))
      return (String) strings.get(unscramble(decode("")));

    if (unscramble(decode("")).equalsIgnoreCase(english))
      return (String) strings.get(unscramble(decode("")));

    // Several English forms map to one translation.
    if (unscramble(decode("")).equalsIgnoreCase(english) ||
        unscramble(decode("")).equalsIgnoreCase(english) || unscramble(decode("")).equals(english))
      return (String) strings.get(unscramble(decode("")));

    if (unscramble(decode("")).equalsIgnoreCase(english) || unscramble(decode("")).equalsIgnoreCase(english) || unscramble(decode("")).equals(english))
      return (String) strings.get(unscramble(decode("")));

    if (unscramble(decode("")).equalsIgnoreCase(english) || unscramble(decode("")).equalsIgnoreCase(english))
      return (String) strings.get(unscramble(decode("")));

    return "";
  }

  /**
   * Showing the panel also builds and shows the wizard, so each setVisible(true) builds the pages
   * again.
   */
  public void setVisible(boolean value) {
    super.setVisible(value);
    if (value)
      showWizard();
  }

  /**
   * Builds the pages, records the start page for the mode, then sizes the active window to 600 by
   * 440 and shows it.
   */
  public void showWizard() {
    boolean k = ApplicationContext.debugMode;

    buildPages();

    if (!k && this.mode == ActionTarget.MODE_NEW) {
      this.startPage = 1;
    } else if (this.mode == (k ? ActionTarget.MODE_NEW : ActionTarget.MODE_EDIT)) {
      this.startPage = 4;
    }
    this.activeWindow.setSize(new Dimension(600, 440));
    this.activeWindow.show();
  }

  /**
   * The settings dialog receives this panel and the mode and is sized to wizardSize.
   */
  void showProgressDialog() {
    this.progressDialog = new SettingsDialog(this, this.mode);
    this.progressDialog.setSize(this.wizardSize);
    this.progressDialog.show();
  }

  /**
   * Returns a new 16-byte array: longer input is cut to its first 16 bytes, shorter input is
   * padded with zeros, and null gives null. Example: 20 bytes keep the first 16; 10 bytes get six
   * zeros after them.
   */
  byte[] padBytes(byte[] value) {
    boolean k = ApplicationContext.debugMode;

    byte[] out = value;
    if (!k) {
      if (out == null) return null;
      out = new byte[16];
    }
    System.arraycopy(value, 0, out, 0, Math.min(value.length, 16));
    for (int i = value.length; k || i < out.length; ++i) out[i] = 0;

    return out;
  }

  /**
   * Enables both name fields and labels to match the override check box and clears both fields in
   * either case.
   */
  void updateNameFields(ActionEvent e) {
    this.suffixField.setEnabled(this.overrideCheck.isSelected());
    this.prefixField.setEnabled(this.overrideCheck.isSelected());
    this.suffixLabel.setEnabled(this.overrideCheck.isSelected());
    this.prefixLabel.setEnabled(this.overrideCheck.isSelected());
    this.suffixField.setText("");
    this.prefixField.setText("");
  }

  void onStandardSelected(ActionEvent e) {
    if (this.standardGroup.isSelected(this.standardRadio.getModel())) {
    }
  }

  private Object passThrough(int n, Object[] args) {
    return null;
  }

  /**
   * Selection mode 1 is DIRECTORIES_ONLY and result 0 is APPROVE_OPTION; the path field changes
   * only when a folder is approved.
   */
  void browsePath(ActionEvent e) {
    JFileChooser chooser = new JFileChooser();
    chooser.setDialogTitle((String) strings.get(unscramble(decode(""))));
    chooser.setCurrentDirectory(new File(Folders.get(unscramble(decode(""))), unscramble(decode(""))));
    chooser.setFileSelectionMode(1);
    if (chooser.showOpenDialog(this.activeWindow) == 0) this.jTextFieldPath.setText(chooser.getSelectedFile().getAbsolutePath());
  }

  /**
   * Replaces the active window with a new JDialog, titles it, shows it at dialogSize, then closes
   * the progress dialog, so showProgressDialog must have run first.
   */
  void showOutputDialog(ActionEvent e) {
    String s = "";
    String fileName = (String) strings.get(unscramble(decode("")));
    this.activeWindow = new JDialog();
    setWizardTitle(StudioApplication.getTitle() + unscramble(decode("")) + (String) strings.get(unscramble(decode(""))));
    this.activeWindow.setSize(this.dialogSize);
    this.activeWindow.show();

    this.progressDialog.setVisible(false);
    this.progressDialog.dispose();
  }

  void onPrevious(ActionEvent e) {
  }

  void onFinish(ActionEvent e) {
  }

  /**
   * Sets each JButton in buttons to the given state, except buttons whose text contains the marker
   * somewhere after its first character; an indexOf result of 0 or -1 still gets set.
   */
  private void setButtonsEnabled(boolean enabled) {
    boolean k = ApplicationContext.debugMode;

    for (int i = 0; (k && i == 0) || i < this.buttons.size(); ++i) {
      if (k || this.buttons.elementAt(i) instanceof JButton) {
        if (k || ((JButton) this.buttons.elementAt(i)).getText().indexOf(unscramble(decode(""))) <= 0) ((JButton) this.buttons.elementAt(i)).setEnabled(enabled);
      }
    }
  }

  // Enables or disables the first button whose text contains the given text.
  private void setButtonEnabledByText(String text, boolean enabled) {
    boolean k = ApplicationContext.debugMode;

    for (int i = 0; (k && i == 0) || i < this.buttons.size(); ++i) {
      if (k || this.buttons.elementAt(i) instanceof JButton) {
        // The loop returns at the first match, so later buttons with matching text keep their
        // state.
        if (k || ServerStudioUtils.indexOf(((JButton) this.buttons.elementAt(i)).getText(), text, 0, true) > -1) {
          ((JButton) this.buttons.elementAt(i)).setEnabled(enabled);
          return;
        }
      }
    }
  }

  /**
   * Resets the bar to 0 of 100, marks the task running and titles the notes panel with the label
   * before the one-second timer starts.
   */
  private void startProgress(String label) {
    this.progressBar.setMinimum(0);
    this.progressBar.setMaximum(100);
    this.progressBar.setValue(0);
    this.running = true;
    TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(142, 142, 142)), label);

    this.notesPanel.setBorder(new PanelBorder(border, new Insets(20, 5, 10, 5)));
    this.progressTimer.start();
  }

  /**
   * Fills the bar, then stops the timer and clears loader and running; an exception there is
   * printed, not thrown.
   */
  private void stopProgress() {
    this.progressBar.setValue(this.progressBar.getMaximum());
    try {
      this.progressTimer.stop();
      this.loader = null;
      this.running = false;
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Removes each page saved in allPages from the wizard; does nothing when no reader pages were
   * built.
   */
  void removeAllPages() {
    Vector pages = this.allPages;
    if (pages == null) return;
    boolean k = ApplicationContext.debugMode;
    for (int i = 0; (k && i == 0) || i < pages.size(); ++i) this.wizard.removePage((WizardPage) pages.elementAt(i));
  }

  /**
   * Inserts the saved pages back at position 2, from the last to the first, so they end up in
   * their original order. Example: with A, B, C, first C goes to 2, then B before it, then A,
   * giving A, B, C at 2 to 4.
   */
  void restorePages() {
    Vector pages = this.allPages;
    if (pages == null) return;
    boolean k = ApplicationContext.debugMode;
    int count = pages.size();
    int pn = this.wizard.getNumberOfPages();
    for (int i = count - 1; (k && i == count - 1) || i >= 0; --i)
      this.wizard.insertPage((WizardPage) pages.elementAt(i), 2);
  }

  /**
   * Removes from the GenericWizardFrame when that is the active window, otherwise from the active
   * window as a GenericWizard; a plain JDialog as active window does not fit either case.
   */
  private void removePageFrom(Component page) {
    boolean k = ApplicationContext.debugMode;

    if (!k && (Object) this.activeWindow instanceof GenericWizardFrame) {
      ((GenericWizardFrame) (Object) this.activeWindow).removePage(page);
      return;
    }
    ((GenericWizard) this.activeWindow).removePage(page);
  }

  /**
   * Wraps the component in a new WizardStepPage and inserts it right after the current page: with
   * the current page at 2 it goes to 3.
   */
  private void insertPageAfterCurrent(Component page) {
    boolean k = ApplicationContext.debugMode;

    if (!k && (Object) this.activeWindow instanceof GenericWizardFrame) {
      ((GenericWizardFrame) (Object) this.activeWindow).insertPage(new WizardStepPage(this, page, this.icon),
          ((GenericWizardFrame) (Object) this.activeWindow).getCurrentPageNumber() + 1);
      return;
    }

    ((GenericWizard) this.activeWindow).insertPage(new WizardStepPage(this, page, this.icon),
        ((GenericWizard) this.activeWindow).getCurrentPageNumber() + 1);
  }

  /**
   * Counts the pages of the active frame or wizard; the page argument is not read.
   */
  private int countPages(Component page) {
    if ((Object) this.activeWindow instanceof GenericWizardFrame)
      return ((GenericWizardFrame) (Object) this.activeWindow).getNumberOfPages();

    return ((GenericWizard) this.activeWindow).getNumberOfPages();
  }

  /**
   * Builds nine digits from a generator seeded with the current time; nextInt(9) gives 0 to 8, so
   * the digit 9 never appears, and two calls in the same millisecond give the same string.
   */
  private String randomDigits() {
    Random random = new Random(System.currentTimeMillis());
    String value = "";
    for (int i = 0; i < 9; ++i) {
      int d = random.nextInt(9);
      value = value + "" + d;
    }
    return value;
  }

  /**
   * A negative position appends the page; any other position inserts it there. The target is the
   * active GenericWizardFrame when there is one, otherwise the GenericWizard.
   */
  private void addPageAt(Component page, int position) {
    boolean k = ApplicationContext.debugMode;
    boolean toFrame = position != 0;
    if (!k) {
      if (position < 0) {
        if ((Object) this.activeWindow instanceof GenericWizardFrame) {
          ((GenericWizardFrame) (Object) this.activeWindow).addPage(new WizardStepPage(this, page, this.icon));
          return;
        }
        ((GenericWizard) this.activeWindow).addPage(new WizardStepPage(this, page, this.icon));
        return;
      }
      toFrame = (Object) this.activeWindow instanceof GenericWizardFrame;
    }

    if (toFrame) {
      ((GenericWizardFrame) (Object) this.activeWindow).insertPage(new WizardStepPage(this, page, this.icon), position);
      if (!k) return;
    }

    ((GenericWizard) this.activeWindow).insertPage(new WizardStepPage(this, page, this.icon), position);
  }

  void onBack(ActionEvent e) {
    onPrevious(e);
  }

  void onFinishAction(ActionEvent e) {
    onFinish(e);
  }

  /**
   * Fetches a message with a new ModuleDownloader by command: 1 info, 6 version, 4 status for
   * selectedName, and details for arg otherwise. A thrown exception marks the run failed, shows
   * the error in red and later adds and opens the error page. Otherwise the reply is parsed for an
   * error text: a non-empty one is shown in red; if there is none, the reply is shown as success
   * in the normal colour and the matching button is disabled.
   */
  void runTask(int command, String arg) {
    boolean k = ApplicationContext.debugMode;
    String module = "";

    String message = "";
    ModuleDownloader worker = new ModuleDownloader();
    this.failed = false;
    try {
      if (!k && command == 1) {
        message = worker.fetchInfo("");
      } else if (!k && command == 6) {
        message = worker.fetchVersion();
      } else if (command == (k ? 1 : 4)) {
        message = worker.fetchStatus(this.selectedName);
        if (k) message = worker.fetchDetails(arg, "");
      } else {
        message = worker.fetchDetails(arg, "");
      }
    }
    catch (Exception ex) {
      this.failed = true;
      this.errorMessage = (String) strings.get(unscramble(decode("")));
      this.messageArea.setText(this.errorMessage);
      this.messageArea.setForeground(Color.red);
      // the first page starts this task while the wizard is still being built: show the error page once it stands
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          wizard.addPage(errorPage);
          try {
            wizard.nextPage();
          }
          catch (Exception willNeverHappen) {}
        }
      });
      return;
    }
    // running is cleared only here; the failure path returns before it, leaving running as it was.
    this.running = false;
    String parsedErrorMessage = ModuleDownloader.parseXmlText(message);
    if (parsedErrorMessage != null && !"".equals(parsedErrorMessage)) {
      this.okMessage = "";
      this.errorMessage = parsedErrorMessage;
      this.messageArea.setForeground(Color.red);
    } else {
      this.okMessage = message;
      this.errorMessage = "";
      this.messageArea.setForeground(UIManager.getColor(unscramble(decode(""))));
      setButtonEnabledByText(unscramble(decode("")), false);
    }
    // One of the two is always empty at this point, so the area shows only the current message.
    this.messageArea.setText(this.okMessage + this.errorMessage);
  }

  /**
   * The static wrappers below forward to private helpers unchanged, so other classes in the
   * package can call them.
   */
  static void callSetButtonsEnabled(ActionTarget target, boolean enabled) {
    target.setButtonsEnabled(enabled);
  }

  static void callStopProgress(ActionTarget target) {
    target.stopProgress();
  }

  static String callUnscramble(String value) {
    return unscramble(value);
  }

  static void callValidatePanel(ActionTarget target, Component panel) throws Exception {
    target.validatePanel(panel);
  }

  static void callOnWorkerDone(ActionTarget target) {
    target.onWorkerDone();
  }

  static void callRemovePageFrom(ActionTarget target, Component page) {
    target.removePageFrom(page);
  }

  static void callInsertPageAfterCurrent(ActionTarget target, Component page) {
    target.insertPageAfterCurrent(page);
  }

  static void callAddPageAt(ActionTarget target, Component page, int position) {
    target.addPageAt(page, position);
  }

  static Object callPassThrough(ActionTarget target, int n, Object[] args) {
    return target.passThrough(n, args);
  }

  static void callStartProgress(ActionTarget target, String label) {
    target.startProgress(label);
  }

  // XORs each character with a key cycling over five values.
  private static String decode(String value) {
    char[] input = value.toCharArray();
    int n = input.length;
    // k forces one pass only for a one-character input, where i < n already gives the same single
    // pass.
    boolean k = n == 1;
    for (int i = 0; (k && i == 0) || i < n; ++i) {
      char key;
      switch (i % 5) {
        case 0:
          key = 0x60;
          break;
        case 1:
          key = 0x28;
          break;
        case 2:
          key = 0x70;
          break;
        case 3:
          key = 0x04;
          break;
        default:
          key = 0x3d;
      }

      // XOR with the same key undoes itself, so decoding twice gives back the input; at position 7
      // the key is 0x70, since 7 % 5 is 2.
      input[i] = (char) (input[i] ^ key);
    }
    return new String(input);
  }

  static {
    // Runs when the class is loaded, so strings is filled before any constructor reads it in
    // initLayout.
    initMappings();
    encodedNames = new String[] { decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
        };
  }
}
