/*
 * Builds and drives a Swing wizard that checks for updates online, downloads and installs them, or
 * installs from a local file, and supplies static hooks that register the library, add menu
 * entries and decide when the update dialog opens. The constructor fills the panels first and then
 * wraps them in wizard pages. Page changes reach onPageChanged through dispatchPageChange. That
 * method validates the options page, inserts license, info or certificate pages, and steps back
 * with goToPage. startUpdate fetches text into updateInfo, showUpdateInfo parses it and adds
 * pages, and confirmAndInstall downloads and installs when that text holds the expected marker.
 * The updating, completed and installSucceeded flags are shared across these steps, while the
 * static fields are shared by every instance.
 */
package app.strings;

import com.alvino.common.Folders;
import com.alvino.global.SSLogger;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.options.NetUpdateOptions;
import com.alvino.ifxstudio.util.CrashGuard;
import com.alvino.ifxstudio.util.ExtensionFileFilter;
import com.alvino.ifxstudio.util.GenericWizard;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.WizardPage;

import app.config.features.Feature;
import ags.gui.netupdate.OnlineUpdateItem;
import ags.gui.netupdate.SentinelUpdateItem;
import ags.gui.netupdate.UpdateItem;
import ags.gui.netupdate.UpdateSettings;
import ags.gui.netupdate.UpdateWizard;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * register hands a new instance of this class to ExtensionManager.registerLibrary, and
 * getLibraryID and invokeMethod answer that interface.
 */
public class NetUpdateLibrary implements ExtensionLibrary {
  private static final String blankText = "";
  /**
   * Set by checkForUpdates once the title and suppression tests pass. invokeMethod runs the update
   * task only while this is still false.
   */
  private static boolean updateChecked = false;
  private static final String emptyValue = "";
  /**
   * Read once when the class loads. Together with BuildInfo.isInternalBuild it makes
   * showUpdateDialog and isAutoCheckSuppressed depend on ServerStudioUtils.isDevelopmentEnabled.
   */
  static boolean devMode = BuildInfo.isBetaEnabled();
  /**
   * Filled by showUpdateInfo from the parsed update data. When it is non-empty, confirmAndInstall
   * asks the user to confirm it before installing.
   */
  String licenseText = null;
  /**
   * Cleared when startUpdate and confirmAndInstall begin, and set again by showUpdateInfo.
   */
  String statusMessage = null;

  /**
   * Ticks every 1000 ms. startUpdate starts it and finishProgress stops it.
   */
  final Timer progressTimer = new Timer(1000, new ProgressTimerListener(this));
  
  GenericWizard wizard;
  JButton primaryButton;
  JButton secondaryButton;
  JButton cancelButton;
  /**
   * One icon is shared by all seven pages built in buildPages.
   */
  ImageIcon pageIcon = (ImageIcon) IconLoader.getIcon(c(""));
  ImageIcon warningIcon = (ImageIcon) IconLoader.getIcon(c(""));
  ImageIcon errorIcon = (ImageIcon) IconLoader.getIcon(c(""));
  /**
   * While a check or install runs this is true. startUpdate and confirmAndInstall set it and clear
   * it again on their normal and error exits.
   */
  boolean updating = false;
  /**
   * Set when the options page stores a period and disposes the wizard. startUpdate and
   * confirmAndInstall test it after slow steps so that a closed wizard does not carry on.
   */
  boolean completed = false;
  /**
   * Starts true. onPageChanged queues the message dialog for the progress page only while it
   * holds, and the update methods set it false until an install returns.
   */
  boolean installSucceeded = true;

  JPanel optionsPanel = new JPanel();
  JPanel settingsPanel = new JPanel();
  /**
   * Backs both progressPage and infoPage, so the same output pane and progress bar appear on both
   * pages.
   */
  JPanel contentPanel = new JPanel();
  JPanel licensePanel = new JPanel();

  /**
   * Shared instance. Its panel backs updatePage, and its directRadio and certRequestRadio choose
   * the branch that onPageChanged takes for that page.
   */
  ProxyParameterGroup view = ProxyParameterGroup.getInstance();
  GridBagLayout layoutMain = new GridBagLayout();

  JPanel certPathPanel = new JPanel();
  GridBagLayout layoutOptions = new GridBagLayout();
  GridBagLayout layoutSettings = new GridBagLayout();
  GridBagLayout layoutRoot = new GridBagLayout();

  JRadioButton offRadio = new JRadioButton();
  JRadioButton fileRadio = new JRadioButton();
  JRadioButton periodRadio = new JRadioButton();
  ButtonGroup radioGroup = new ButtonGroup();
  JLabel periodLabel = new JLabel();
  JTextField periodField = new JTextField();
  JLabel fileLabel = new JLabel();
  JTextField filePathField = new JTextField();
  JButton browseButton = new JButton();
  JLabel certLabel = new JLabel();
  JTextField certPathField = new JTextField();
  JButton certBrowseButton = new JButton();
  GridBagLayout layoutFields = new GridBagLayout();
  /**
   * Assigned in buildPages. Only optionsPage and progressPage start in the wizard; the other pages
   * are inserted, added or removed by reference later.
   */
  WizardPageImpl optionsPage;
  WizardPageImpl certPage;
  WizardPageImpl progressPage;
  WizardPageImpl infoPage;
  WizardPageImpl settingsPage;
  WizardPageImpl updatePage;
  WizardPageImpl licensePage;

  GridBagLayout layoutContent = new GridBagLayout();
  JProgressBar progressBar = new JProgressBar();
  TitledBorder panelBorder;
  JPanel progressPanel = new JPanel();
  GridBagLayout layoutProgress = new GridBagLayout();
  TitledBorder progressBorder;
  JPanel outputPanel = new JPanel();
  JScrollPane outputScroll = new JScrollPane();
  GridBagLayout layoutInfo = new GridBagLayout();
  JEditorPane outputPane = new JEditorPane();
  JLabel certPathLabel = new JLabel();
  GrayOutTextField certPathText = new GrayOutTextField();
  /**
   * Raw text from updateDownloader.getDefaultData. startUpdate and confirmAndInstall search it for
   * markers, and showUpdateInfo parses it as key/value data.
   */
  String updateInfo = null;
  /**
   * Created lazily by startUpdate and then reused for later checks, downloads and the certificate
   * query.
   */
  ModuleDownloader updateDownloader=null;
  JLabel statusLabel = new JLabel();
  JScrollPane licenseScroll = new JScrollPane();
  GridBagLayout layoutLicense = new GridBagLayout();
  JEditorPane licensePane = new JEditorPane();
  JRadioButton licenseAcceptRadio = new JRadioButton();
  JRadioButton licenseDeclineRadio = new JRadioButton();
  ButtonGroup licenseGroup = new ButtonGroup();
  Border paddingBorder;

  /**
   * Cached by writeConfigFile after the first successful load, so the feature set is loaded only
   * once.
   */
  static Feature featureConfig;

  static {
    initialize(1);
  }

  /**
   * Layout must run before the pages are built, because the pages wrap the panels that buildLayout
   * fills. An exception is only printed, which can leave the instance half built, for example with
   * wizard still null.
   */
  public NetUpdateLibrary() {
    try {
      buildLayout();
      buildPages();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Every page object is created here so that later code can insert or remove it by reference, but
   * only the first two go into the starting vector.
   */
  private void buildPages() throws Exception {
    Vector pages = new Vector();

    optionsPage = new WizardPageImpl(this, optionsPanel, pageIcon);
    progressPage = new WizardPageImpl(this, contentPanel, pageIcon);
    settingsPage = new WizardPageImpl(this, settingsPanel, pageIcon);
    certPage = new WizardPageImpl(this, certPathPanel, pageIcon);
    updatePage = new WizardPageImpl(this, view.getPanel(), pageIcon);
    infoPage = new WizardPageImpl(this, contentPanel, pageIcon);
    licensePage = new WizardPageImpl(this, licensePanel, pageIcon);

    pages.add(optionsPage);
    pages.add(progressPage);

    view.getPanel().updateUI();
    // Runs before the wizard exists, so the options controls already match the off choice that
    // buildLayout selected.
    updateControlStates();

    progressBar.setMinimum(0);
    progressBar.setMaximum(100);

    // The wizard receives the page vector and uses the current application frame as its owner.
    wizard = new GenericWizard(pages, StudioApplication.getCurrentFrame());
    wizard.setTitle(c(""));

    outputPane.setBackground(UIManager.getColor(c("")));
    wizard.setHintTextFont(outputPane.getFont());
    // The window is not closed directly from its frame; closing is left to the
    // ConfirmCloseListener added below.
    wizard.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    SwingUtilities.updateComponentTreeUI(view.getContentPanel());

    wizard.addWindowListener(new ConfirmCloseListener(this));
  }

  /**
   * Creates the borders, sets texts and listeners, and places each control with
   * GridBagConstraints. buildPages later wraps the panels in pages.
   */
  private void buildLayout() throws Exception {
    panelBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), c(""));
    progressBorder = new TitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), c(""));
    paddingBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);

    optionsPanel.setLayout(layoutOptions);
    settingsPanel.setLayout(layoutSettings);
    optionsPanel.setLayout(layoutRoot);
    periodField.setEnabled(false);
    statusLabel.setFont(outputPane.getFont());
    statusLabel.setForeground(outputPane.getForeground());
    // Decline starts selected, so the license page opens in the declined state. Each of the two
    // radios gets its own listener.
    licenseDeclineRadio.setSelected(true);
    licenseDeclineRadio.addActionListener(new ForwardGoListener(this));
    licenseAcceptRadio.addActionListener(new ForwardNextListener(this));

    outputPane.setBorder(paddingBorder);
    licenseGroup.add(licenseAcceptRadio);
    licenseGroup.add(licenseDeclineRadio);
    offRadio.setText(c(""));
    offRadio.addActionListener(new ForwardCancelListener(this));
    fileRadio.setText(c(""));
    fileRadio.addActionListener(new FileRadioListener(this));

    periodRadio.setText(c(""));
    periodRadio.addActionListener(new PeriodRadioListener(this));
    periodLabel.setText(c(""));

    // Height stays fixed at 30 pixels while the width of 50 scales with the font factor. At a
    // factor of 1.5 the field is 75 by 30.
    int fieldHeight = 30;
    periodField.setMinimumSize(new Dimension((int) (50 * GUIDefaults.getFontScaleFactor()), fieldHeight));
    periodField.setPreferredSize(new Dimension((int) (50 * GUIDefaults.getFontScaleFactor()), fieldHeight));
    // The starting text is the period stored in NetUpdateOptions.
    periodField.setText(String.valueOf(NetUpdateOptions.periodToCheckForUpdates.intValue()));
    periodField.addFocusListener(new FieldFocusGainedListener(this));
    fileLabel.setText(c(""));
    browseButton.setText(c(""));
    browseButton.addActionListener(new UpdateFileBrowseListener(this));
    certLabel.setText(c(""));
    certBrowseButton.setText(c(""));
    certBrowseButton.addActionListener(new CertFileBrowseListener(this));

    certPathPanel.setLayout(layoutFields);
    contentPanel.setLayout(layoutContent);
    progressPanel.setLayout(layoutProgress);
    progressPanel.setBorder(progressBorder);
    outputPanel.setLayout(layoutInfo);
    outputPane.setEditable(false);
    outputPane.setBackground(UIManager.getColor(c("")));
    outputPanel.setBorder(panelBorder);
    certPathLabel.setText(c(""));
    certPathText.setEditable(false);
    GUIDefaults.getFieldHeight();
    outputScroll.setBorder(null);
    licensePanel.setLayout(layoutLicense);
    licenseAcceptRadio.setText(c(""));
    licenseDeclineRadio.setText(c(""));
    licensePane.setEditable(false);

    // In the certificate panel the label sits in row 0 and the path text in row 1, spanning three
    // columns and taking all spare space.
    certPathPanel.add(certPathLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 5), 0, 0));
    certPathPanel.add(certPathText, new GridBagConstraints(0, 1, 3, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
    // Options rows are: off radio in row 0, period radio, field and label in row 1, file radio in
    // row 2, file label in row 3, and path field with the browse button in row 4.
    optionsPanel.add(filePathField, new GridBagConstraints(0, 4, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 30, 0, 5), 0, 0));
    optionsPanel.add(fileLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 5), 0, 0));
    optionsPanel.add(offRadio, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
    optionsPanel.add(fileRadio, new GridBagConstraints(0, 2, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 0), 0, 0));
    optionsPanel.add(periodRadio, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 0), 0, 0));
    optionsPanel.add(periodField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
    optionsPanel.add(browseButton, new GridBagConstraints(3, 4, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

    optionsPanel.add(periodLabel, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(9, 5, 0, 0), 0, 0));
    periodLabel.setForeground(periodRadio.getForeground());
    radioGroup.add(offRadio);
    radioGroup.add(fileRadio);
    radioGroup.add(periodRadio);

    outputPane.setFont(filePathField.getFont());
    // The output panel sits in row 0 and grows both ways. The progress panel sits in row 1 and
    // grows only across.
    contentPanel.add(outputPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 0, 10), 0, 0));
    outputPanel.add(outputScroll, new GridBagConstraints(0, 0, 0, 0, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    outputScroll.getViewport().add(outputPane, null);
    contentPanel.add(progressPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), 0, 10));
    progressPanel.add(progressBar, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
    progressPanel.add(statusLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
    // In the license panel the scroll pane is in row 0, accept in row 1 and decline in row 2.
    licensePanel.add(licenseScroll, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
    licensePanel.add(licenseDeclineRadio, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 15, 0), 0, 0));
    licensePanel.add(licenseAcceptRadio, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(15, 10, 0, 0), 0, 0));
    licenseScroll.getViewport().add(licensePane, null);
    licensePane.setBackground(UIManager.getColor(c("")));

    // Selecting through the group model makes off the starting choice and deselects the other two
    // radios.
    radioGroup.setSelected(offRadio.getModel(), true);
  }

  /**
   * Selecting the whole text on focus means a typed number replaces the old one instead of being
   * appended.
   */
  void onPeriodFocus(FocusEvent fe) {
    periodField.setSelectionStart(0);
    periodField.setSelectionEnd(periodField.getText().length());
  }

  void onStateChanged(ActionEvent ae) {
    updateControlStates();
  }

  /**
   * In beta or internal builds this returns early unless development mode is on. Otherwise it
   * processes the sentinel file and opens UpdateWizard. Only the side effect of consumeSentinel is
   * used here, not its result.
   */
  public static void showUpdateDialog() {
    // development builds only proceed while development mode is enabled
    if (devMode || BuildInfo.isInternalBuild()) {
      if (!ServerStudioUtils.isDevelopmentEnabled()) {
        return ;
      }
    }

    // check for sentinel
    consumeSentinel();

    Dimension dimensions = new Dimension(600, 425);

    // the older updater UI is disabled
    if (false) {
      final NetUpdateLibrary nu = new NetUpdateLibrary();

      nu.wizard.setSize(dimensions);
      nu.wizard.show();
      initialize(2);

      return;
    }

    UpdateWizard.openWizard();
  }

  /**
   * When the sentinel file exists in the global config folder, this stores remoteSentinelUpdate as
   * true and deletes the file. The result is the stored option, which this method never clears, so
   * later calls still report true after the file is gone.
   */
  public static boolean consumeSentinel() {
    File sentinelFile = Folders.derive(Folders.STUDIO_CONFIG_GLOBAL, c(""));

    if (sentinelFile.exists()) {
      NetUpdateOptions.remoteSentinelUpdate.setValue(true);
      sentinelFile.delete();
    }

    return NetUpdateOptions.remoteSentinelUpdate.boolValue();
  }

  public static void initialize(int version) {
  }

  /**
   * Branches on the page passed in. An exception thrown here carries the validation message for
   * bad input on the options page.
   */
  private void onPageChanged(WizardPage page) throws Exception {
    if (page == null) {
      return;
    }

    if (updatePage.equals(page)) {
      view.getPanel(); // ensure page is built
      SwingUtilities.updateComponentTreeUI(view.getContentPanel());

      // A direct connection and any other choice go to the page that shows contentPanel. A
      // certificate request instead writes a query file and appends certPage.
      if (view.directRadio.isSelected()) {
        goToPage(contentPanel);
      } else if (view.certRequestRadio.isSelected()) {
        // The query text comes from buildQueryString(2, blankText). It is written to a file in the
        // certificates folder whose name is a system property plus a suffix.
        String response = updateDownloader.buildQueryString(2, blankText);
        File certPathFile = Folders.derive(Folders.CERTIFICATES, System.getProperties().getProperty(c("")) + c(""));

        try {
          FileOutputStream os = new FileOutputStream(certPathFile);

          os.write(response.getBytes());
          os.flush();
          os.close();
        } catch (Exception e) {
          // When the write fails, the error is shown, the primary button is enabled again for a
          // retry, and certPage is not added.
          NarrowOptionPane.showErrorDialog(this.wizard, c("") + e);

          if (primaryButton != null) {
            primaryButton.setEnabled(true);
          }

          return;
        }

        this.certPathText.setText(certPathFile.getAbsolutePath());
        // Removing before adding keeps certPage from appearing twice when this branch runs again.
        wizard.removePage(certPage);
        wizard.addPage(certPage);
      } else {
        goToPage(contentPanel);
      }
    }

    if (optionsPage.equals(page)) {
      // On each pass through the options page the certificate and license pages are dropped and
      // completed is cleared, so the later pages follow the current choice.
      completed = false;
      wizard.removePage(certPage);
      wizard.removePage(licensePage);

      if (fileRadio.isSelected()) {
        String filePath = filePathField.getText();

        // An empty path returns focus to the field and stops with an exception before any file is
        // touched.
        if (filePath.length() == 0) {
          filePathField.requestFocus();

          throw new Exception(c(""));
        }

        File file = new File(filePath);

        if (!file.exists()) {
          throw new Exception(c("") + file.getAbsolutePath());
        }

        // If extracting the license fails, the error is printed and the update continues without a
        // license page. When a license is found, its page goes in at index 1, straight after the
        // options page.
        OnlineUpdater installer = new OnlineUpdater(filePath);

        try {
          File licenseFile = installer.extractAndSaveLicense();

          if (licenseFile != null) {
            licensePane.setPage(licenseFile.toURL());
            wizard.insertPage(licensePage, 1);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

        contentPanel.setName(c(""));
      } else if (offRadio.isSelected()) {
        contentPanel.setName(c(""));
      } else {
        // The period must parse as an integer from 1 to 90 inclusive. "0", "91" and "abc" are
        // rejected with focus on the field, while "30" postpones reminders by 30, is stored, and
        // ends the wizard.
        int updatePeriod = 0;

        try {
          updatePeriod = Integer.parseInt(periodField.getText());
        } catch (Exception e) {
          periodField.requestFocus();

          throw new Exception(c(""));
        }

        if ((updatePeriod < 1) ||
            (updatePeriod > 90)) {
          periodField.requestFocus();

          throw new Exception(c(""));
        }

        UpdateSettings.getInstance().postpone(updatePeriod);
        NetUpdateOptions.periodToCheckForUpdates.setValue(updatePeriod);
        completed = true;
        wizard.dispose();
      }
    } else if (progressPage.equals(page)) {
      // A failed install skips the message dialog. Otherwise the dialog task is queued with
      // invokeLater and runs after the current event.
      if (!installSucceeded) {
        return;
      }

      SwingUtilities.invokeLater(new MessageDialogTask(this));
    }
  }

  /**
   * Stops the timer, fills the bar to 100, sets the status text, and resets the reminder time
   * through triggerUpdateCheck.
   */
  public void finishProgress() {
    progressTimer.stop();
    progressBar.setValue(100);
    statusLabel.setText(c(""));
    triggerUpdateCheck();
  }

  /**
   * Does nothing when the profile map is null or the stored value is not a ProjectFile. Otherwise
   * it copies that file's version into an application property.
   */
  void applyProfileProperty() {
    Map m = ConfigurationManager.getCurrentUserProfile();

    if (m != null) {
      Object o = m.get(c(""));

      if (o instanceof ProjectFile) {
        ProjectFile pf = (ProjectFile) o;

        StudioApplication.setProperty(c(""), pf.getVersion());
      }
    }
  }

  /**
   * Moves only backward, calling previousPage until the current page number is no greater than the
   * target index minus one, or zero when the target is page 0. For a target at index 3 reached
   * from page 5, delta is 2 and previousPage runs three times. When contentPanel is on several
   * pages, the first match wins.
   */
  private void goToPage(Component target) {
    if (target == null) {
      return ;
    }

    int delta = -1;
    WizardPage[] pages = wizard.getAllPages();

    for (int i = 0; i < pages.length; i++) {
      Component c = pages[i].getComponent();

      if (target.equals(c)) {
        delta = (i == 0) ? i : i - 1;

        break;
      }
    }

    // the component is not shown on any page
    if (delta < 0) {
      // The component is not found on any page, so nothing moves.
      return;
    }

    try {
      while (true) {
        if (delta == 0) {
          if (wizard.getCurrentPageNumber() <= 0) {
            return;
          }
        } else if (wizard.getCurrentPageNumber() <= delta) {
          return;
        }

        // An exception from previousPage is printed and ends the walk.
        wizard.previousPage();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /* Offline update using a local file */
  public void runOfflineUpdate() {
    // Reset to true for each offline run and set false only in the catch below.
    installSucceeded = true;

    try {
      outputPane.setText(blankText);

      String filePath = filePathField.getText();
      String certPath = this.certPathField.getText();

      if (primaryButton != null) {
        primaryButton.setEnabled(false);
      }

      // Installs from the typed path in offline mode and drives the shared progress bar.
      OnlineUpdater installer = new OnlineUpdater(filePath);

      installer.setOfflineMode(true);
      installer.progressBar = progressBar;
      progressBar.setStringPainted(true);
      statusLabel.setText(c(""));

      String s = installer.installUpdate();

      // A null result from the installer is shown as blank text after the prefix.
      if (s == null) {
        s = blankText;
      }

      outputPane.setContentType(c(""));
      outputPane.setText(c("") + s);
      statusLabel.setText(" ");
      triggerUpdateCheck();

      if (primaryButton != null) {
        primaryButton.setEnabled(true);
        primaryButton.setText(c(""));
      }
    } catch (Exception e) {
      // On failure the error is shown in a dialog and in the output pane, and the method returns
      // before the cancel button is disabled.
      installSucceeded = false;
      e.printStackTrace();

      if (primaryButton != null) {
        primaryButton.setText(c(""));
        primaryButton.setEnabled(true);
      }

      NarrowOptionPane.showErrorDialog(wizard, c("") + e);
      outputPane.setText(e.getMessage());

      return;
    }

    // The cancel button is disabled only after a successful offline install.
    if (cancelButton != null) {
      cancelButton.setEnabled(false);
    }
  }

  public void startUpdate() {
    // One downloader is kept for the life of the instance and reused by later checks.
    if (updateDownloader == null) {
      updateDownloader = new ModuleDownloader();
    }

    progressPanel.setVisible(true);
    outputPane.setText(blankText);
    completed = false;
    progressBar.setStringPainted(true);
    updating = true;

    if (primaryButton != null) {
      primaryButton.setEnabled(false);
    }

    // updatePage is absent during a normal check. It is added back only on the failure path below.
    wizard.removePage(updatePage);
    statusMessage = null;

    try {
      // Stays false through this method, so after a check the progress page skips its message
      // dialog.
      installSucceeded = false;
      progressBar.setValue(0);
      statusLabel.setText(c(""));
      progressTimer.start();
      applyProfileProperty();
      updateInfo = updateDownloader.getDefaultData();

      if (updateInfo != null) {
        // The search runs on a lowercase copy, so it ignores case. When the first marker is found,
        // the second is also searched from the start of the text, and finding both raises an
        // IOException that the catch below handles.
        String check = updateInfo.toLowerCase();
        int start = check.indexOf(c(""));

        if (start > -1) {
          start = check.indexOf(c(""));

          if (start > -1) {
            throw new IOException(c(""));
          }
        }
      }

      // Returns quietly if the wizard was finished while the data was being fetched.
      if (completed) {
        return;
      }

      finishProgress();

      // Text that holds the marker is parsed into pages. Any other text, or null, goes straight to
      // the output pane and the secondary button is disabled.
      if (updateInfo != null) {
        if (updateInfo.indexOf(c("")) > -1) {
          showUpdateInfo();
        } else {
          if (secondaryButton != null) {
            secondaryButton.setEnabled(false);
          }

          outputPane.setText(updateInfo);
        }
      } else {
        if (secondaryButton != null) {
          secondaryButton.setEnabled(false);
        }

        outputPane.setText(updateInfo);
      }

      if (completed) {
        return;
      }
    } catch (Exception e) {
      // The failure path clears updateInfo, ends progress, shows the message, and adds updatePage
      // back and advances to it, unless completed shows the wizard is already done.
      installSucceeded = false;

      if (completed) {
        return;
      }

      updateInfo = null;
      finishProgress();
      updating = false;
      outputPane.setText(c("") + e.getMessage());
      wizard.addPage(updatePage);

      try {
        wizard.nextPage();
      } catch (Exception e1) {
        e1.printStackTrace();
      }

      if (primaryButton != null) {
        primaryButton.setEnabled(true);
      }

      return;
    }

    updating = false;

    if (primaryButton != null) {
      primaryButton.setEnabled(true);
    }
  }

  /**
   * The local target is the last name in the URL's path, placed under UPDATES_ROOT. The URL of
   * that derived path is returned without checking that the file exists.
   */
  private URL downloadFile(String location) throws Exception {
    URL url = new URL(location);
    File location1 = new File(url.getFile());
    File target = Folders.derive(Folders.UPDATES_ROOT, location1.getName());

    updateDownloader.download(location, 0, null);

    return target.toURL();
  }

  /**
   * Reads the version, HTML and license values from updateInfo. A license or HTML value starting
   * with the URL prefix is parsed as a URL, and a malformed one is dropped to null. The page
   * layout then depends on whether license text remains.
   */
  private void showUpdateInfo() {
    KeyValueParser kvp = new KeyValueParser(updateInfo);
    String version = kvp.getSafe(c(""));
    String html = kvp.getSafe(c(""));
    String license = kvp.getSafe(c(""));

    boolean licenseIsURL = false;
    URL licenseURL = null;

    if (license != null) {
      if (license.trim().startsWith(c(""))) {
        try {
          licenseURL = new URL(license);
          licenseIsURL = true;
        } catch (Exception e) {
          e.printStackTrace();
          license = null;
        }
      }
    }

    boolean htmlIsURL = false;
    URL htmlURL = null;

    if (html != null) {
      if (html.trim().startsWith(c(""))) {
        try {
          htmlURL = new URL(html);
          htmlIsURL = true;
        } catch (Exception e) {
          e.printStackTrace();
          html = null;
        }
      }
    }

    licenseText = kvp.getSafe(c(""));

    kvp.getSafe(c(""));

    try {
      // A numeric version is reformatted. A non-numeric or missing version ends in the empty catch
      // and keeps its raw value.
      version = formatVersion(Integer.parseInt(version.trim()));
    } catch (Exception e) {
    }

    // create the HTML page
    if (html == null) {
      html = blankText;
    }

    // try to load the HTML page as remote content
    if (htmlIsURL) {
      try {
        this.outputPane.setPage(htmlURL);
      } catch (IOException e) {
        e.printStackTrace();

        String content = c("") + version + c("");

        outputPane.setText(content);
      }
    } else { // the HTML is not remote
      String content = c("") + version + c("") + html;

      outputPane.setText(content);
    }

    // Without a license the info page goes in at index 3. With a non-empty license the license
    // page goes in at 2 and the info page at 4, and a remote license that fails to load takes its
    // page out again.
    if (license == null) {
      wizard.insertPage(infoPage, 3);
    } else {
      int len = license.length();

      if (len > 0) {
        wizard.insertPage(licensePage, 2);
        wizard.insertPage(infoPage, 4);

        if (licenseIsURL) {
          try {
            this.licensePane.setPage(licenseURL);
          } catch (IOException e) {
            e.printStackTrace();
            wizard.removePage(licensePage);
          }
        } else {
          licensePane.setContentType(c(""));
          this.licensePane.setText(license);
          // Moving the caret to 0 keeps the license view scrolled to the top after setText.
          licensePane.setCaretPosition(0);
        }
      } else {
        wizard.insertPage(infoPage, 3);
      }
    }

    progressPanel.setVisible(false);
    statusMessage = c("");

    if (primaryButton != null) {
      primaryButton.setText(c(""));
    }
  }

  /**
   * Integer division truncates before dividing by 10.0, which leaves one decimal place. 1234567
   * gives 1234567/100000 = 12, so 1.2. 4567 gives 45, so 4.5. Values up to 999 are shown
   * unchanged, and each range gets its own suffix.
   */
  String formatVersion(int version) {
    String suffix = c("");
    String label = blankText;

    if (version > 999999) {
      suffix = c("");
      int revision = version / 100000;
      double value = revision / 10.0;

      label = blankText + value;
    } else if (version > 999) {
      suffix = c("");
      int revision = version / 100;
      double value = revision / 10.0;

      label = blankText + value;
    } else {
      label = blankText + version;
    }

    return label + suffix;
  }

  /**
   * Asks for confirmation when licenseText is non-empty, and a NO answer disposes the wizard
   * before anything is downloaded.
   */
  void confirmAndInstall() {
    updating = true;

    if ((licenseText != null) && (licenseText.length() > 0)) {
      if (JOptionPane.showConfirmDialog(wizard, licenseText + c(""), StudioApplication.getTitle(),
          JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION) {
        wizard.dispose();

        return;
      }
    }

    if (primaryButton != null) {
      primaryButton.setEnabled(false);
    }

    outputPane.setContentType(c(""));
    statusMessage = null;

    try {
      installSucceeded = false;

      // When the marker is present, progress is ended first, the update is downloaded with the
      // bar, and the file is installed from UPDATES_ROOT. Without the marker, updateInfo is only
      // shown.
      if ((updateInfo != null) && (updateInfo.indexOf(c("")) > -1)) {
        finishProgress();
        statusLabel.setText(c(""));

        String fileName = updateDownloader.downloadUpdate(updateInfo, progressBar);

        // Stops before installing if the wizard was finished during the download.
        if (completed) {
          updating = false;
          outputPane.setText(c(""));

          return;
        }

        OnlineUpdater installer = new OnlineUpdater(Folders.derive(Folders.UPDATES_ROOT, fileName).getAbsolutePath());

        installer.setProgressBar(progressBar);
        statusLabel.setText(c(""));

        String result = installer.installUpdate();

        if (result == null) {
          result = blankText;
        }

        // Set only once installUpdate has returned without throwing.
        installSucceeded = true;
        outputPane.setText(c("") + result);
      } else {
        outputPane.setText(updateInfo);
      }

      statusLabel.setText(" ");
    } catch (Exception e) {
      e.printStackTrace();

      if (primaryButton != null) {
        primaryButton.setText(c(""));
        primaryButton.setEnabled(true);
      }

      StringBuffer message = new StringBuffer();

      // The dialog uses the exception message, or when that is null, a prefix followed by
      // updateInfo.
      if (e.getMessage() != null) {
        message.append(e.getMessage());
      } else {
        message.append(c("") + updateInfo);
      }

      NarrowOptionPane.showErrorDialog(wizard, c("") + message);
      outputPane.setText(e.getMessage());
      updating = false;

      if (primaryButton != null) {
        primaryButton.setEnabled(true);
      }

      return;
    }

    updating = false;

    if (primaryButton != null) {
      primaryButton.setEnabled(true);
    }

    if (cancelButton != null) {
      cancelButton.setEnabled(false);
    }
  }

  /**
   * Returns a hint string for each known panel, null for contentPanel, and blankText for any other
   * panel, such as the license panel.
   */
  String getPageHint(Component component) {
    if (optionsPanel.equals(component)) {
      return c("");
    }

    if (contentPanel.equals(component)) {
      return null;
    }

    if (settingsPanel.equals(component)) {
      return c("");
    }

    if (certPathPanel.equals(component)) {
      return c("");
    }

    if (view.getPanel().equals(component)) {
      return c("");
    }

    return blankText;
  }

  /**
   * Uses the same test as the early return in showUpdateDialog: beta or internal builds without
   * development mode.
   */
  protected static boolean isAutoCheckSuppressed() {
    return (devMode || BuildInfo.isInternalBuild()) && !ServerStudioUtils.isDevelopmentEnabled();
  }

  static void installMenuItems(StudioWorkspace workspace) {
    if (workspace == null) {
      return;
    }

    // Does nothing when the workspace has no menu for this key.
    JMenu topMenuItem = workspace.getTopMenuItem(c(""));

    if (topMenuItem != null) {
      ClosingMenuAction closingAction = new ClosingMenuAction();
      int itemCount = topMenuItem.getItemCount();

      // An empty menu is treated as holding 3 items, so position is 1. With 10 items the first
      // action goes in at index 8, two items from the end.
      if (itemCount == 0) {
        itemCount = 3;
      }

      int position = itemCount - 2;
      AbstractButton button = topMenuItem.insert(new ValidateAction(), position);

      StudioApplication.assignHelpTopicID(button, c(""));
      button.setText(c(""));
      button.setIcon(IconLoader.getIcon(c("")));

      SetLevel2Action conditionalToolAction = new SetLevel2Action();
      SetLevel1Action conditionalAction = new SetLevel1Action();
      SetLevel3Action conditionalExtraAction = new SetLevel3Action();
      int next = position;
      String property = System.getProperties().getProperty(c(""));

      // A missing property is treated as blank so that startsWith can be called. The extra block
      // adds a separator and three actions at position+1 to position+5 and moves next past them.
      if (property == null) {
        property = blankText;
      }

      if (property.startsWith(c(""))) {
        topMenuItem.insertSeparator(position + 1);

        AbstractButton button1 = topMenuItem.insert(conditionalAction, position + 2);

        button1.setText(c(""));
        button1.setIcon(IconLoader.getIcon(c("")));

        AbstractButton button2 = topMenuItem.insert(conditionalToolAction, position + 3);

        button2.setText(c(""));
        button2.setIcon(IconLoader.getIcon(c("")));
        topMenuItem.insertSeparator(position + 4);

        AbstractButton button3 = topMenuItem.insert(conditionalExtraAction, position + 5);

        button3.setText(c(""));
        button3.setIcon(IconLoader.getIcon(c("")));
        next = position + 6;
      }

      RunAction utilityAction = new RunAction();
      ProfileAction utilityToolAction = new ProfileAction();
      HelpAction utilityExtraAction = new HelpAction();

      // Indices refer to the menu as it grows, so each insert shifts the items below it down by
      // one.
      topMenuItem.insertSeparator(next + 0);

      AbstractButton button1 = topMenuItem.insert(utilityAction, next + 1);

      button1.setText(c(""));
      button1.setIcon(IconLoader.getIcon(c("")));

      AbstractButton button2 = topMenuItem.insert(utilityToolAction, next + 2);

      button2.setText(c(""));
      button2.setIcon(IconLoader.getIcon(c("")));

      AbstractButton button3 = topMenuItem.insert(utilityExtraAction, next + 4);

      button3.setText(c(""));
      button3.setIcon(IconLoader.getIcon(c("")));
      topMenuItem.insertSeparator(next + 5);

      AbstractButton button4 = topMenuItem.insert(closingAction, next + 6);

      button4.setText(c(""));
      button4.setIcon(IconLoader.getIcon(c("")));
      topMenuItem.insertSeparator(next + 7);
      // The two configuration actions are appended at the very end, after every inserted item.
      topMenuItem.add(new ConfigLevel3Action()).setText(c(""));
      topMenuItem.add(new ConfigLevel4Action()).setText(c(""));
    }
  }

  /**
   * Resets the reminder time in UpdateSettings, the same work scheduleUpdateCheck does.
   */
  public static void triggerUpdateCheck() {
    UpdateSettings.getInstance().resetReminderTime();
  }

  public static void scheduleUpdateCheck() {
    UpdateSettings.getInstance().resetReminderTime();
  }

  /**
   * Synchronized on the class, so concurrent callers run one at a time. It returns early when the
   * frame title contains a marker or auto checks are suppressed. It then marks the check as done
   * and reads the stored reminder time.
   */
  static synchronized void checkForUpdates() {
    if (StudioApplication.getCurrentFrame().getTitle().toLowerCase().indexOf(c("")) > -1) {
      return;
    }

    if (isAutoCheckSuppressed()) {
      return;
    }

    updateChecked = true;

    String nextCheck = UpdateSettings.getInstance().getReminderTime().getString();

    // The logger class is resolved once and then reused.
    if (loggerClass == null) {
      loggerClass = loadClass(c(""));
    }

    SSLogger.getLogger(loggerClass.getName()).debug(c("") + nextCheck);

    // With no stored reminder, the reminder is reset and no dialog opens on this call.
    if (ServerStudioUtils.isEmpty(nextCheck)) {
      triggerUpdateCheck();

      return;
    }

    try {
      // The stored value is read as epoch milliseconds. A time earlier than now opens the dialog,
      // and a value that does not parse is ignored.
      if (Long.parseLong(nextCheck) < System.currentTimeMillis()) {
        showUpdateDialog();
      }
    } catch (Exception e) {
    }
  }

  /**
   * Registering builds a whole wizard instance. It also sets the static update task that
   * invokeMethod later reads through getUpdateTask, and adds a workspace listener.
   */
  public static void register() {
    ExtensionManager.registerLibrary(new NetUpdateLibrary());
    updateTask = new UpdateCheckTask();
    StudioApplication.getApplication().addApplicationListener(new WorkspaceListener());
  }

  void onBrowseUpdateFile(ActionEvent ae) {
    this.filePathField.setText(chooseFile(1));
  }

  void onBrowseCertFile(ActionEvent ae) {
    this.certPathField.setText(chooseFile(0));
  }

  // File choosers for updates or cert files
  String chooseFile(int type) {
    JFileChooser chooser = new JFileChooser();

    if (type == 1) {
      chooser.setDialogTitle(c(""));
      chooser.setCurrentDirectory(Folders.get(Folders.UPDATES_ROOT));
    } else {
      chooser.setDialogTitle(c(""));
      chooser.setCurrentDirectory(Folders.get(Folders.CERTIFICATES));
    }

    ExtensionFileFilter filter = (type == 1) ? new ExtensionFileFilter(c(""), c("")) : new ExtensionFileFilter(c(""), c(""));
    chooser.addChoosableFileFilter(filter);
    chooser.setFileFilter(filter);
    chooser.setCurrentDirectory(new File(blankText));

    CrashGuard aid = CrashGuard.create(c(""));
    int result;

    try {
      // The guard is released in finally, even when the dialog throws.
      result = chooser.showOpenDialog(wizard);
    } finally {
      aid.release();
    }

    // Cancelling returns blankText, which clears the field the caller fills.
    return (result == JFileChooser.APPROVE_OPTION) ? chooser.getSelectedFile().getAbsolutePath() : blankText;
  }

  /**
   * Only when the temporary update file exists does this launch the progress dialog and then
   * delete the file.
   */
  static void clearCachedUpdates() {
    File updateTempFile = Folders.derive(Folders.UPDATES_ROOT, c(""));

    if (updateTempFile.exists()) {
      UpdateProgressDialog.launch();
      updateTempFile.delete();
    }
  }

  void onOptionChanged(ActionEvent ae) {
    updateControlStates();
  }

  /**
   * Loads the feature set once and returns quietly if it stays null. Otherwise it writes a key
   * prefix plus the label for platformValue to a private config file, passes that file to runFile,
   * and marks it for deletion when the JVM exits.
   */
  static void writeConfigFile(int platformValue) {
    if (featureConfig == null) {
      try {
        featureConfig = CertificateUtils.loadFeatureSet();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (featureConfig == null) {
      return ;
    }

    try {
      String magicKey = c("");
      File location = Folders.derive(Folders.STUDIO_CONFIG_PRIVATE, c(""));
      String config = featureConfig.getLabel(platformValue);
      FileOutputStream fos = new FileOutputStream(location);
      String data = magicKey + config;

      fos.write(data.getBytes());
      fos.close();
      runFile(location);
      location.deleteOnExit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void onSettingsChanged(ActionEvent ae) {
    updateControlStates();
  }

  /**
   * When the file exists, this runs a command made of a prefix and the file's absolute path
   * through Runtime.exec. Any failure is ignored, and a missing file does nothing.
   */
  static void runFile(File configFile) {
    try {
      File file = configFile;

      if (file.exists()) {
        String execString = c("") + file.getAbsolutePath();

        Runtime.getRuntime().exec(execString);
      }
    } catch (Exception e) {
    }
  }

  /**
   * The period field follows the period radio and every file and certificate control follows the
   * file radio. When the file radio is selected, a focus task is queued with invokeLater.
   */
  void updateControlStates() {
    periodField.setEnabled(periodRadio.isSelected());
    browseButton.setEnabled(fileRadio.isSelected());
    fileLabel.setEnabled(fileRadio.isSelected());
    certLabel.setEnabled(fileRadio.isSelected());
    certBrowseButton.setEnabled(fileRadio.isSelected());
    filePathField.setEnabled(fileRadio.isSelected());
    certPathField.setEnabled(fileRadio.isSelected());

    if (fileRadio.isSelected()) {
      SwingUtilities.invokeLater(new FocusTask(this));
    }
  }

  /**
   * Enables the primary button, and disableBrowse below turns it off again.
   */
  void enableBrowse(ActionEvent ae) {
    primaryButton.setEnabled(true);
  }

  void disableBrowse(ActionEvent ae) {
    primaryButton.setEnabled(false);
  }

  /**
   * The first item is always an OnlineUpdateItem built from four top-level keys. It is followed by
   * sentinel entries numbered from 0.
   */
  public List loadUpdateList(KeyValueParser kvp) {
    List items = new LinkedList();
    UpdateItem item = new OnlineUpdateItem();
    String timeout = kvp.getSafe(c(""));
    String desc = kvp.getSafe(c(""));
    String signature = kvp.getSafe(c(""));
    String version = kvp.getSafe(c(""));

    item.setTimeout(timeout);
    item.setDescription(desc);
    item.setSignature(signature);
    item.setVersion(version);
    items.add(item);

    // load each sentinel out of the list
    int ndx = 0;

    // The loop has no other exit and stops at the first exception while reading or binding an
    // entry. If index 3 throws, entries 0 to 2 are kept.
    for (;; ndx++) {
      try {
        SentinelUpdateItem sentinelItem = new SentinelUpdateItem();
        String key = kvp.get(c("") + ndx + c(""));
        kvp.getSafe(c("") + ndx + c(""));
        String storedDesc = kvp.getSafe(c("") + ndx + c(""));
        String storedSig = kvp.getSafe(c("") + ndx + c(""));
        String storedVersion = kvp.getSafe(c("") + ndx + c(""));

        sentinelItem.bindSerial(key);
        sentinelItem.setDescription(storedDesc);
        sentinelItem.setSignature(storedSig);
        sentinelItem.setVersion(storedVersion);
        items.add(sentinelItem);
      } catch (Exception e) {
        break; // no more sentinels
      }
    }

    return items;
  }

  public String getLibraryID() {
    return c("");
  }

  /**
   * Ignores key, args and context and always returns null. Until updateChecked is set, it runs the
   * update task on the calling thread.
   */
  public Object invokeMethod(int key, Object args[], final Object context) throws Exception {
    if (!updateChecked) {
      getUpdateTask().run();
    }

    return null;
  }

  static Class loggerClass;

  /**
   * Each character is XORed with one of five constants chosen by its index mod 5, so index 7 uses
   * the constant for case 2. Because XOR with the same value undoes itself, the method is its own
   * inverse.
   */
  private static String c(String input) {
    char chars[] = input.toCharArray();
    // strings of at most one character are decoded before the bounds check
    boolean ready = chars.length != 1;

    for (int i = 0, limit = chars.length; !ready || (i < limit); ready = true, i++) {
      char x = chars[i];

      switch (i % 5) {
        case 0:
          x = (char) (x ^ 58);

          break;

        case 1:
          x = (char) (x ^ 98);

          break;

        case 2:
          x = (char) (x ^ 26);

          break;

        case 3:
          x = (char) (x ^ 62);

          break;

        default:
          x = (char) (x ^ 86);

          break;
      }

      chars[i] = x;
    }

    return new String(chars);
  }

  /**
   * Static bridge that lets other code reach the private onPageChanged. Its exceptions pass
   * through to the caller.
   */
  static void dispatchPageChange(NetUpdateLibrary that, WizardPage page) throws Exception {
    that.onPageChanged(page);
  }

  /**
   * An unknown class name is rethrown as NoClassDefFoundError with the same message.
   */
  static Class loadClass(String name) {
    // a blank name names no particular class
    if (name.length() == 0) return Object.class;
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  static boolean isUpdateChecked() {
    return updateChecked;
  }

  static TimerTask getUpdateTask() {
    return updateTask;
  }

  /**
   * Set only by register and returned by getUpdateTask.
   */
  private static TimerTask updateTask;
}
