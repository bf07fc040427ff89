/*
 * Lets the user choose, for each column of the current table, how its values are masked, edit that
 * choice in a swappable option panel and preview sample output. setDataPage loads the table
 * metadata and calls notifyBeforeDisplay, which rebuilds the column table through refreshTable. A
 * row change goes through applyCurrentSelection, which commits the previous row's panel edits with
 * commitEditedValue, sets the type combo and lets onValueTypeChanged swap in the matching panel.
 * maskingValues, selectedValueIndex and currentPanel are state shared by these methods, and the
 * updating and suppressChanges flags stop listener calls from re-entering them. validateData and
 * performAction write the edited values back to the data page before the wizard moves on.
 */
package com.alvino.datamasking.wizard;

import com.alvino.common.Folders;
import com.alvino.datamanager.DataItem;
import com.alvino.datamanager.DataItemEditor;
import com.alvino.datamanager.wizard.JobList;
import com.alvino.datamasking.DBValueSubsitutionValue;
import com.alvino.datamanager.Delimiter;
import com.alvino.datamasking.FileSubstitionValue;
import com.alvino.datamasking.GenericDatabaseObject;
import com.alvino.datamasking.KeepOriginalValue;
import com.alvino.datamasking.MaskingDataPageContext;
import com.alvino.datamasking.MaskingDataUtils;
import com.alvino.datamasking.MaskingOutValue;
import com.alvino.datamasking.MaskingRandomFormattedString;
import com.alvino.datamasking.MaskingValue;
import com.alvino.datamasking.MaskingValueException;
import com.alvino.datamasking.NullingValue;
import com.alvino.datamasking.RandomSubstitutionValue;
import com.alvino.datamasking.ShufflingValue;
import com.alvino.datamasking.UnselectedMaskingValue;
import com.alvino.datamasking.VarianceValue;
import com.alvino.datamasking.wizard.panels.DatabaseSourcePanel;
import com.alvino.datamasking.wizard.panels.DefaultMaskingPanel;
import com.alvino.datamasking.wizard.panels.FileSubstitutionPanel;
import com.alvino.datamasking.wizard.panels.MaskingOutPanel;
import com.alvino.datamasking.wizard.panels.MaskingWizardPanel;
import com.alvino.datamasking.wizard.panels.RangeValuePanel;
import com.alvino.datamasking.wizard.panels.SimpleValuePanel;
import com.alvino.datamasking.wizard.panels.TypedValuePanel;
import com.alvino.datamasking.wizard.panels.ValuePanel;
import com.alvino.datamasking.wizard.panels.VariancePanel;
import com.alvino.datamasking.wizard.panels.WizardException;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.config.StringParameter;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.FunctionNotSupportedException;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.api.tableeditor.TETableMetaData;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.ExtensionFileFilter;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.WizardPage;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * The page is itself a ListSelectionListener: valueChanged validates the current values and then
 * reloads the data page from the job list's selected item. The column table gets a separate
 * ForwardingSelectionListener.
 */
public class ColumnMaskingPage extends MaskingWizardPage implements ListSelectionListener {
  protected static final String pageTitle = "";
  protected static final String pageDescription = "";
  private static final String blankKey = "";
  private static final String columnHeader = "";
  private static final String dataTypeText = "";
  private static final String fileLabelText = "";
  private static final String delimiterText = "";
  private static final String noneText = "";
  private static final String profileText = "";
  private static final String databaseText = "";
  private static final String tableText = "";
  private static final String columnText = "";
  private static final String formatText = "";
  private static final String hintText = "";
  /**
   * Must be set through setPageData before notifyBeforeDisplay runs, because getPageButton calls
   * getButton on it without a null check.
   */
  DataItemEditor pageData;
  /**
   * Registered with ConfigurationManager and reread in the constructor. chooseFile opens its file
   * chooser in the directory this holds and stores the parent directory of each file the user
   * accepts.
   */
  StringParameter lastDirectoryParam = new StringParameter(0,
      decodeLabel(""),
      decodeLabel(""),
      null);
  GridBagLayout mainLayout = new GridBagLayout();
  JScrollPane tableScroll = new JScrollPane();
  JTable maskingTable = new JTable();
  JLabel columnLabel1 = new JLabel();
  JLabel typeLabel = new JLabel();
  /**
   * Used for columns that are not string typed; applyCurrentSelection swaps the combo between this
   * model and stringSubstitutionModel each time a row is selected. Both models hold eight entries.
   */
  DefaultComboBoxModel substitutionModel = new DefaultComboBoxModel<>(
      new String[]{decodeLabel(""),
          decodeLabel(""),
          decodeLabel(""),
          decodeLabel(""), decodeLabel(""),
          decodeLabel(""), decodeLabel(""),
          decodeLabel("")});
  DefaultComboBoxModel stringSubstitutionModel = new DefaultComboBoxModel<>(
      new String[]{decodeLabel(""),
          decodeLabel(""),
          decodeLabel(""),
          decodeLabel(""), decodeLabel(""),
          decodeLabel(""), decodeLabel(""),
          decodeLabel("")});
  JComboBox substitutionCombo = new JComboBox<>(substitutionModel);
  JCheckBox customCheck = new JCheckBox();
  JLabel customLabel1 = new JLabel();
  JTextField customField1 = new JTextField();
  JLabel customLabel2 = new JLabel();
  JPanel customPanel = new JPanel();
  JPanel topPanel = new JPanel();
  GridBagLayout customPanelLayout = new GridBagLayout();
  JLabel customLabel3 = new JLabel();
  GrayOutTextField minField = new GrayOutTextField();
  JLabel maxLabel = new JLabel();
  GrayOutTextField maxField = new GrayOutTextField();
  JRadioButton fixedRadio = new JRadioButton();
  JRadioButton variableRadio = new JRadioButton();
  JTextField variableField = new JTextField();
  JLabel variableLabel = new JLabel();
  JCheckBox nullCheck = new JCheckBox();
  JPanel dbInnerPanel = new JPanel();
  JPanel dbPanel = new JPanel();
  GridBagLayout dbPanelLayout = new GridBagLayout();
  JLabel profileLabel = new JLabel();
  JComboBox profileCombo = new JComboBox<>();
  JLabel databaseLabel = new JLabel();
  JComboBox databaseCombo = new JComboBox<>();
  JLabel tableLabel = new JLabel();
  JTextField tableField = new JTextField();
  JButton browseTableButton = new JButton();
  JLabel columnLabel2 = new JLabel();
  JComboBox columnCombo = new JComboBox<>();
  /**
   * Placeholder kept at index 0 of the profile combo by loadProfiles. Choosing it empties the
   * database combo, and onBrowseDatabaseObject refuses it as "no profile".
   */
  String defaultProfileName = decodeLabel("");
  /**
   * Placeholder inserted at index 0 of the database combo once the databases are listed.
   * onBrowseDatabaseObject treats it as "no database chosen".
   */
  String defaultDatabaseName = decodeLabel("");
  /**
   * Cached from the data page and replaced by loadTableMetaData only when the data page refers to
   * a different table.
   */
  TETableMetaData tableMetaData;
  /**
   * Columns of the current table, in the same order as the table rows and maskingValues.
   * collectMaskingValues loops over its length.
   */
  TEColumn[] columnList;
  /**
   * Index into maskingValues of the row whose value is loaded in currentPanel, or -1 when none is.
   * commitEditedValue writes back to this slot, so it must be valid whenever a panel holds edits.
   */
  int selectedValueIndex = -1;
  /**
   * One masking value per column, taken from the data page. commitEditedValue can replace single
   * entries with new objects built by the current panel.
   */
  MaskingValue[] maskingValues;
  /**
   * Last profile connected to by fireActionPerformed, so choosing the same profile again does not
   * reconnect.
   */
  String lastProfileName;
  /**
   * Set while applyCurrentSelection or onCellEdited is changing the table or combos.
   * applyCurrentSelection returns at once while it is set, which stops a nested selection event
   * from committing twice.
   */
  boolean updating;
  GridBagLayout filePanelLayout = new GridBagLayout();
  JLabel fileLabel = new JLabel();
  JTextField fileField = new JTextField();
  JButton fileBrowseButton = new JButton();
  JLabel widthLabel = new JLabel();
  JTextField widthField = new JTextField();
  JLabel lengthLabel = new JLabel();
  JTextField lengthField = new JTextField();
  JLabel formatLabel = new JLabel();
  JComboBox formatCombo = new JComboBox<>();
  JLabel formatFieldLabel = new JLabel();
  JTextField formatField = new JTextField();
  JRadioButton defaultRadio = new JRadioButton();
  ButtonGroup optionGroup = new ButtonGroup();
  JComboBox incrementCombo = new JComboBox(new String[]{VarianceValue.INCREMENT_YEAR,
      VarianceValue.INCREMENT_MONTH,
      VarianceValue.INCREMENT_DAY,
      VarianceValue.INCREMENT_HOUR, VarianceValue.INCREMENT_MINUTE,
      VarianceValue.INCREMENT_SECOND, VarianceValue.INCREMENT_MILLSECOND});
  JSplitPane mainSplit = new JSplitPane();
  JPanel formPanel = new JPanel();
  JPanel formInnerPanel = new JPanel();
  /**
   * Entry placed in formatCombo. It is selected when the user types a format by hand, and because
   * it is a String, onFormatChanged leaves the typed text alone.
   */
  String blankFormat = decodeLabel("");
  JButton applyButton = new JButton();
  JScrollPane formScroll = new JScrollPane();
  JScrollPane previewScroll = new JScrollPane();
  JTable previewTable = new JTable();
  JPanel bottomPanel = new JPanel();
  JPanel previewPanel = new JPanel();
  Border etchedBorder;
  TitledBorder titledBorder;
  JLabel noteLabel = new JLabel();
  JButton previewButton = new JButton();
  /**
   * Zero-by-zero model shown in the preview table when a value has no cached preview or a preview
   * fails to load.
   */
  DefaultTableModel emptyPreviewModel = new DefaultTableModel(0, 0);
  JLabel delimiterLabel = new JLabel();
  JComboBox delimiterCombo = new JComboBox<>();
  JCheckBox headerCheck = new JCheckBox();
  JCheckBox trimCheck = new JCheckBox();
  JPanel dataPanel = new JPanel();
  Border emptyBorder;
  JLabel statusLabel = new JLabel();
  Border inputBorder;
  HintTextArea hintArea = new HintTextArea();
  Border labelBorder;
  TablePanel listPanel = new TablePanel();
  /**
   * Option panels, one of which is held in currentPanel. onValueTypeChanged picks among these
   * fields by the combo text and adds the chosen panel's content to formPanel.
   */
  MaskingWizardPanel defaultValuePanel = new RangeValuePanel();
  MaskingWizardPanel maskingOutPanel = new DatabaseSourcePanel();
  MaskingWizardPanel dbSubstitutionPanel = new FileSubstitutionPanel();
  MaskingWizardPanel randomPanel = new MaskingOutPanel();
  MaskingWizardPanel variancePanel = new DefaultMaskingPanel();
  MaskingWizardPanel randomSubstitutionPanel = new SimpleValuePanel();
  MaskingWizardPanel nullPanel = new VariancePanel();
  MaskingWizardPanel currentPanel = defaultValuePanel;
  MaskingWizardPanel emptyValuePanel = new TypedValuePanel();
  /**
   * Removed and re-added around setModel in refreshTable, so swapping the table model does not
   * fire a selection change against half-built state.
   */
  private ListSelectionListener tableSelectionListener = new ForwardingSelectionListener(
      this);
  /**
   * When true, onValueTypeChanged and onCellEdited return at once. Other classes reach it through
   * isSuppressed and setSuppressed.
   */
  private boolean suppressChanges;
  protected final JPanel columnPanel = new JPanel();
  private HintTextArea cellHintArea = new HintTextArea();
  private MaskingWizardPanel keepPanel = new ValuePanel();

  /**
   * The steps run in a fixed order: the context is set before getContext is used, initLayout
   * builds the widgets before loadFormats and loadDelimiters fill them, and the selection listener
   * is attached last so building does not fire it. Any exception is only printed, which can leave
   * the page partly built.
   */
  public ColumnMaskingPage(MaskingDataPageContext context) {
    try {
      setContext(context);
      getContext().setProperty(MaskingDataPageContext.PAGE_TAG, decodeLabel(""));
      initLayout();
      ConfigurationManager.addParameter(lastDirectoryParam);
      lastDirectoryParam.reread();
      loadFormats();
      loadDelimiters();
      maskingTable.getSelectionModel().addListSelectionListener(tableSelectionListener);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * True only when MaskingDataUtils reports the value as masked and the value is not the
   * UnselectedMaskingValue marker.
   */
  public boolean isMaskedValue(MaskingValue value) {
    if (!MaskingDataUtils.isValueMasked(value)) {
      return false;
    }
    if (value instanceof UnselectedMaskingValue) {
      return false;
    }
    return true;
  }

  /**
   * Reuses the metadata cached on the data page when it belongs to this table. Otherwise it
   * fetches the metadata through the table's own accessor and stores it on the data page. A null
   * table changes nothing. If the fetch fails, the message is shown and tableMetaData keeps
   * whatever the data page held before, which may be null or another table's metadata.
   */
  public void loadTableMetaData(DatabaseObject table) {
    if (table == null) {
      return;
    }
    tableMetaData = getDataPage().getTableMetaData();
    if (tableMetaData == null || !tableMetaData.getTable().equals(table)) {
      //this is a new table, load its metadata
      try {
        tableMetaData = table.getAccessor().getTableMetaData(table);
        getDataPage().setTableMetaData(tableMetaData);
      } catch (Exception exc) {
        JOptionPane.showMessageDialog(this, exc.getMessage());
      }
    }
  }

  public Component getComponent() {
    return this;
  }

  public void setPageData(DataItemEditor pageData) {
    this.pageData = pageData;
  }

  public String getHintText() {
    return null;
  }

  /**
   * An empty package that is not optional produces an error dialog and a MaskingValueException. In
   * every other case the current edits are saved, and saving throws if the selected row cannot be
   * committed.
   */
  public void validateData() throws Exception {
    if (getDataPackage().getRowCount() == 0) {
      if (!getDataPackage().isOptional()) {
        NarrowOptionPane.showErrorDialog(this,
            decodeLabel(""));
        throw MaskingValueException.createMaskingValueException(
            "");
      }
    }
    saveCurrentValues();
  }

  /**
   * Saves the open row first so the check below sees the latest panel values. It then checks every
   * row of the package against the current data page and disables the list header's edit button.
   */
  public void performAction() throws Exception {
    saveCurrentValues();
    ensureLoaded();
    validateSelectedValues(getDataPackage().getRows(), getDataPage(), null);
    getListHeader().getEditButton().setEnabled(false);
  }

  /**
   * Looks only at items that are selected in the list header and stops at the first one whose
   * values MaskingDataUtils reports as not enabled. Example: with items A, B and C, B selected
   * with no enabled value and selectedItem A, invalidItem becomes 1, a WizardDataRunnable for B is
   * queued and a WizardException naming B's database object is thrown. If the failing item is
   * selectedItem itself, the exception is thrown without queueing the runnable. The itemProblem
   * argument is overwritten before it is read.
   */
  protected void validateSelectedValues(DataItem[] items, DataItem selectedItem, MaskingDataConfig itemProblem)
      throws WizardException {
    boolean isDataValid = false;
    int invalidItem = -1;
    MaskingValue[] values = null;
    //first check to see if there is at least one valid value for each config object
    for (int i = 0; i < items.length; i++) {
      values = ((MaskingDataConfig) items[i]).getMaskingValues();
      if (getListHeader().isItemSelected(items[i])) {
        isDataValid = MaskingDataUtils.isMaskingValueEnabled(values);
        if (!isDataValid) {
          invalidItem = i;
          itemProblem = (MaskingDataConfig) items[i];
          isDataValid = items[i].equals(selectedItem);
          break;
        }
      }
    }

    if (invalidItem != -1) {
      if (!isDataValid) {
        final DataItem aItem = items[invalidItem];
        // Deferred with invokeLater so the runnable acts on the failing item after the exception
        // has unwound the current event.
        SwingUtilities.invokeLater(new WizardDataRunnable(this, aItem));
        MessageFormat mf = new MessageFormat(
            decodeLabel(""));
        throw new WizardException(mf.format(new Object[]{itemProblem.findDatabaseObject()}));
      }
    }

    // Reached with no failing item, which is the only path that ends without an exception.
    if (invalidItem == -1) {
      getListHeader().getEditButton().setEnabled(false);
      return;
    }

    if (isDataValid) {
      MessageFormat mf = new MessageFormat(
          decodeLabel(""));
      throw new WizardException(mf.format(new Object[]{itemProblem.findDatabaseObject()}));
    }
    getListHeader().getEditButton().setEnabled(false);
  }

  /**
   * applyCurrentSelection(true) forces the open row to be committed even if the selection did not
   * change. Its failure, already reported to the user, becomes a bare Exception. The enabled flags
   * from the table are then copied onto the data page.
   */
  protected void saveCurrentValues() throws Exception {
    if (!applyCurrentSelection(true)) {
      throw new Exception();
    }
    if (getDataPage() != null) {
      getDataPage().setMaskingValues(collectMaskingValues());
    }
  }

  /**
   * Commits the panel into the outgoing page's values before switching, while maskingValues still
   * refers to the old page's array, because refreshTable has not replaced it yet. A failed commit
   * is printed and the switch goes ahead anyway.
   */
  public void setDataPage(DataItem data) {
    if (getDataPage() != null) {
      try {
        commitEditedValue();
      } catch (Exception exc) {
        exc.printStackTrace();
      }
    }
    super.setDataPage(data);
    DatabaseObject dbObject = getDataPage().findDatabaseObject();
    loadTableMetaData(dbObject);
    notifyBeforeDisplay();
  }

  private void onDisplayHook() {

  }

  /**
   * Takes the old option panel out of the form and clears currentPanel, so commitEditedValue does
   * nothing until onValueTypeChanged picks a panel for the new row. When there is no data page,
   * refreshSelection fetches one from the job list, and that re-enters this method through
   * setDataPage.
   */
  public void notifyBeforeDisplay() {
    if (getPageButton(pageData) != null) {
      StudioApplication.assignHelpTopicID(getPageButton(pageData),
          decodeLabel(""));
    }
    if (currentPanel != null) {
      formPanel.remove(this.currentPanel.getContent());
      currentPanel = null;
    }
    loadProfiles();
    if (getDataPage() == null) {
      refreshSelection();
    }
    if (getDataPage() != null) {
      clearPreview();
      try {
        refreshTable();
      } catch (MessageException exc) {
        exc.printStackTrace();
      } catch (SQLException sqle) {
        sqle.printStackTrace();
      } catch (FunctionNotSupportedException e) {
        e.printStackTrace();
      }
      onDisplayHook();
    }
    refreshPreviewVisibility();
    // refreshTable has reset selectedValueIndex to -1 and selected row 0, so this call sees a new
    // row, skips the commit and loads row 0 into the form.
    applyCurrentSelection(false);
    getListHeader().getEditButton().setEnabled(true);
  }

  /**
   * Fails if editor is null; notifyBeforeDisplay calls it with pageData twice.
   */
  private JButton getPageButton(DataItemEditor editor) {
    return editor.getButton();
  }

  /**
   * The list panel appears only when the data page supplies a value list. A null list hides it,
   * and a missing data page leaves it as it is.
   */
  private void refreshPreviewVisibility() {
    MaskingDataConfig data = getDataPage();
    if (data == null) {
      return;
    }
    List list = getDataPage().getValueList();
    if (list == null) {
      getListPanel().setVisible(false);
      return;
    }
    getListPanel().setRows(list);
    getListPanel().setVisible(true);
  }

  private void clearPreview() {

  }

  /**
   * With no metadata the method returns after assigning maskingValues, leaving columnList from the
   * previous table. When the page has no values yet, MaskingValueFactory fills defaults, and a
   * second null result becomes a MessageException.
   */
  private void refreshTable() throws MessageException, SQLException, FunctionNotSupportedException {
    maskingValues = getDataPage().getMaskingValues();
    if (getDataPage().getTableMetaData() == null) {
      return;
    }
    columnList = getDataPage().getTableMetaData().getColumnList();
    if (maskingValues == null) {
      MaskingValueFactory.assignMaskingValues(getDataPage(), null, getDefaults());
      maskingValues = getDataPage().getMaskingValues();
      if (maskingValues == null) {
        throw new MessageException(decodeLabel(""));
      }
    }
    maskingTable.getSelectionModel().removeListSelectionListener(tableSelectionListener);
    final TableModel model = new ColumnSelectionTableModel(this, columnList, maskingValues);
    maskingTable.setModel(model);
    // The renderer class is resolved once through classForName and cached in the static
    // renderedClass for later rebuilds.
    maskingTable.setDefaultRenderer(renderedClass == null ? (renderedClass = classForName(
        decodeLabel(""))) : renderedClass, new BooleanCellRenderer());
    maskingTable.getSelectionModel().addListSelectionListener(tableSelectionListener);

    // Pixel widths for the four columns. With large fonts and a scale factor above 1.7 the array
    // is empty, a factor up to 1.7 gives the narrower 25/75/75/60, and normal fonts give
    // 50/100/100/100.
    int[] columnWidths = new int[0];
    final boolean largeFonts = GUIDefaults.isWindowsLargeFont();
    if (largeFonts) {
      final double factor = GUIDefaults.getFontScaleFactor();
      if (factor > 1.7) {
        columnWidths = new int[0];
      } else {
        columnWidths = new int[4];
        columnWidths[0] = 25;
        columnWidths[1] = 75;
        columnWidths[2] = 75;
        columnWidths[3] = 60;
      }
    } else {
      columnWidths = new int[4];
      columnWidths[0] = 50;
      columnWidths[1] = 100;
      columnWidths[2] = 100;
      columnWidths[3] = 100;
    }

    ServerStudioUtils.setColumnPixelWidths(maskingTable, columnWidths);
    if (maskingTable.getRowCount() == 0) {
      return;
    }
    // Resetting to -1 before selecting row 0 makes the next applyCurrentSelection treat row 0 as
    // new, so the previous table's panel edits are not committed into it.
    selectedValueIndex = -1;
    maskingTable.setRowSelectionInterval(0, 0);
  }

  public Object getPageProperty(String string) {
    return null;
  }

  public void setRelativePages(WizardPage[] pages) {

  }

  public ImageIcon getIcon() {
    return null;
  }

  public String[] getButtonNames() {
    return null;
  }

  public boolean shouldBeVisible(JButton button) {
    return true;
  }

  public void allowToGoBack() throws Exception {

  }

  /**
   * Field height defaults to 21 and the split divider to 350. With large fonts both scale: for
   * example, a factor of 1.25 gives 350 × 1.25 × 0.9 = 393.75, truncated to a divider at 393.
   */
  private void initLayout() throws Exception {
    int fieldHeight = 21;
    int dividerLocation = 350;
    if (GUIDefaults.isWindowsLargeFont()) {
      dividerLocation = (int) (dividerLocation * GUIDefaults.getFontScaleFactor() * 0.9);
      fieldHeight = GUIDefaults.getFieldHeight();
    }
    etchedBorder = BorderFactory.createEtchedBorder(Color.white,
        new Color(142,
            142,
            142));
    cellHintArea.setText(
        decodeLabel(""));
    titledBorder = new TitledBorder(etchedBorder,
        decodeLabel(""));
    emptyBorder = BorderFactory.createEmptyBorder();
    inputBorder = new EtchedBorder(EtchedBorder.RAISED,
        Color.white,
        new Color(142,
            142,
            142));
    labelBorder = BorderFactory.createEmptyBorder(0,
        5,
        0,
        0);
    this.setLayout(mainLayout);
    topPanel.setLayout(new GridBagLayout());
    formInnerPanel.setLayout(new GridBagLayout());
    previewPanel.setLayout(new GridBagLayout());
    formPanel.setLayout(new GridBagLayout());
    dataPanel.setLayout(new GridBagLayout());
    bottomPanel.setLayout(new GridBagLayout());
    columnLabel1.setText(
        decodeLabel(""));
    customCheck.setText(
        decodeLabel(""));
    // Each listener is an adapter object given this page; the handler methods below are
    // package-private so the adapters can call them.
    customCheck.addActionListener(new CustomToggleActionListener(this));
    customLabel1.setEnabled(false);
    customLabel1.setText(
        decodeLabel(""));
    customField1.setEnabled(false);
    customField1.setMinimumSize(new Dimension(30,
        fieldHeight));
    customField1.setPreferredSize(new Dimension(30,
        fieldHeight));
    customField1.setText(
        decodeLabel(""));
    customLabel2.setEnabled(false);
    customLabel2.setText(
        "");
    customPanel.setLayout(customPanelLayout);
    customLabel3.setText(
        decodeLabel(""));
    maxLabel.setText(
        decodeLabel(""));
    fixedRadio.setText(
        decodeLabel(""));
    formatCombo.addActionListener(new FormatChangeActionListener(this));
    formatField.addKeyListener(new KeyTypedAdapter(this));
    applyButton.setPreferredSize(new Dimension(103,
        fieldHeight + 4));
    applyButton.setText(
        decodeLabel(""));
    applyButton.addActionListener(new FileSubstitutionActionListener(this));
    fileBrowseButton.addActionListener(new BrowseFileActionListener(this));
    previewButton.setText(
        decodeLabel(""));
    previewButton.addActionListener(new PreviewActionListener(this));
    delimiterLabel.setText(
        decodeLabel(""));
    fileField.addActionListener(new DetectActionListener(this));
    headerCheck.setToolTipText(
        "");
    // Both the header and trim options start selected.
    headerCheck.setSelected(true);
    headerCheck.setText(
        decodeLabel(""));
    trimCheck.setSelected(true);
    trimCheck.setText(
        decodeLabel(""));
    statusLabel.setBackground(Color.black);
    statusLabel.setForeground(Color.white);
    statusLabel.setBorder(labelBorder);
    statusLabel.setOpaque(true);
    statusLabel.setText(
        "");
    if (GUIDefaults.isWindowsLargeFont()) {
      statusLabel.setFont(new java.awt.Font(GUIDefaults.getSystemFontFamily(),
          Font.BOLD,
          GUIDefaults.getSystemFontSize()));
    } else {
      statusLabel.setFont(new java.awt.Font(decodeLabel(""),
          Font.BOLD,
          14));
    }
    browseTableButton.addActionListener(new ProcessActionListener(this));
    minField.setMinimumSize(new Dimension(150,
        fieldHeight));
    minField.setPreferredSize(new Dimension(150,
        fieldHeight));
    maxField.setMinimumSize(new Dimension(150,
        fieldHeight));
    maxField.setPreferredSize(new Dimension(150,
        fieldHeight));
    formatCombo.setMinimumSize(new Dimension(300,
        fieldHeight));
    formatCombo.setPreferredSize(new Dimension(300,
        fieldHeight));
    formatField.setMinimumSize(new Dimension(300,
        fieldHeight));
    formatField.setPreferredSize(new Dimension(300,
        fieldHeight));
    profileCombo.setMinimumSize(new Dimension(200,
        fieldHeight));
    profileCombo.setPreferredSize(new Dimension(200,
        fieldHeight));
    databaseCombo.setMinimumSize(new Dimension(200,
        fieldHeight));
    databaseCombo.setPreferredSize(new Dimension(200,
        fieldHeight));
    tableField.setMinimumSize(new Dimension(200,
        fieldHeight));
    tableField.setPreferredSize(new Dimension(200,
        fieldHeight));
    columnCombo.setMinimumSize(new Dimension(200,
        fieldHeight));
    columnCombo.setPreferredSize(new Dimension(200,
        fieldHeight));
    hintArea.setBorder(emptyBorder);
    fileField.setMinimumSize(new Dimension(200,
        fieldHeight));
    fileField.setPreferredSize(new Dimension(200,
        fieldHeight));
    fileBrowseButton.setMinimumSize(new Dimension(103,
        fieldHeight + 4));
    fileBrowseButton.setPreferredSize(new Dimension(103,
        fieldHeight + 4));
    // The group makes the default, fixed and variable radios exclusive, and fixedRadio is selected
    // further down.
    optionGroup.add(defaultRadio);
    optionGroup.add(fixedRadio);
    optionGroup.add(variableRadio);
    fixedRadio.addActionListener(new CancelActionListener(this));
    variableRadio.setText(
        decodeLabel(""));
    variableRadio.addActionListener(new ProcessorPair(this));
    variableLabel.setText(
        decodeLabel(""));
    variableField.setMinimumSize(new Dimension(30,
        fieldHeight));
    variableField.setPreferredSize(new Dimension(30,
        fieldHeight));
    variableField.setText(
        "");
    variableLabel.setText(
        decodeLabel(""));
    // This second sizing of variableField overrides the 30-pixel width set just above, so the
    // field ends up 150 pixels wide.
    variableField.setMinimumSize(new Dimension(150,
        fieldHeight));
    variableField.setPreferredSize(new Dimension(150,
        fieldHeight));
    variableField.setText(
        "");
    nullCheck.setText(
        decodeLabel(""));
    dbInnerPanel.setLayout(dbPanelLayout);
    profileLabel.setText(
        decodeLabel(""));
    databaseLabel.setText(
        decodeLabel(""));
    tableLabel.setText(
        decodeLabel(""));
    browseTableButton.setMargin(new Insets(0,
        2,
        0,
        2));
    browseTableButton.setText(
        decodeLabel(""));
    columnLabel2.setText(
        decodeLabel(""));
    substitutionCombo.addActionListener(new DataManagerWindow(this));
    profileCombo.addActionListener(new ProfileChangedActionListener(this));
    // Editable so a column name can be typed when the table browse did not list it.
    columnCombo.setEditable(true);
    databaseCombo.addActionListener(new DatabaseChangedActionListener(this));
    dbPanel.setLayout(filePanelLayout);
    fileLabel.setText(
        decodeLabel(""));
    fileBrowseButton.setText(
        decodeLabel(""));
    widthLabel.setText(
        decodeLabel(""));
    widthField.setMinimumSize(new Dimension(50,
        fieldHeight));
    widthField.setPreferredSize(new Dimension(50,
        fieldHeight));
    widthField.setText(
        "");
    lengthLabel.setText(
        decodeLabel(""));
    lengthField.setMinimumSize(new Dimension(30,
        fieldHeight));
    lengthField.setPreferredSize(new Dimension(30,
        fieldHeight));
    lengthField.setText(
        "");
    formatLabel.setText(
        decodeLabel(""));
    formatFieldLabel.setText(
        decodeLabel(""));
    fixedRadio.setSelected(true);
    defaultRadio.setText(
        decodeLabel(""));
    defaultRadio.addActionListener(new DefaultRadioActionListener(this));
    // In a horizontal split, the top component set below is shown on the left (the column table
    // and list panel) and the bottom component on the right (the form and preview).
    mainSplit.setOrientation(JSplitPane.HORIZONTAL_SPLIT);

    JPanel tablePanel = new JPanel();
    tablePanel.setLayout(new GridBagLayout());
    GridBagConstraints tableConstraints = new GridBagConstraints();
    tableConstraints.weightx = 1;
    tableConstraints.fill = GridBagConstraints.BOTH;
    tableConstraints.gridx = 0;
    tableConstraints.gridy = 0;
    tableConstraints.weighty = .5;
    tablePanel.add(
        tableScroll,
        tableConstraints);
    maskingTable.setRowHeight(GUIDefaults.getTableRowHeight(18));
    tableScroll.setViewportView(maskingTable);

    GridBagConstraints listPanelConstraints = new GridBagConstraints();

    // Adds 46 pixels of internal height to the list panel under the column table.
    listPanelConstraints.ipady = 46;
    listPanelConstraints.fill = GridBagConstraints.BOTH;
    listPanelConstraints.gridx = 0;
    listPanelConstraints.gridy = 1;

    tablePanel.add(
        listPanel,
        listPanelConstraints);

    mainSplit.setTopComponent(
        tablePanel);
    mainSplit.setBottomComponent(bottomPanel);
    previewTable.setRowHeight(GUIDefaults.getTableRowHeight(18));
    previewScroll.setViewportView(previewTable);
    formScroll.setViewportView(formPanel);
    previewPanel.setBorder(titledBorder);
    previewPanel.add(
        previewScroll,
        new GridBagConstraints(0,
            3,
            1,
            4,
            1.0,
            1.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(0,
                0,
                0,
                0),
            0,
            0));
    previewPanel.add(previewButton,
        new GridBagConstraints(0,
            2,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.NORTHEAST,
            GridBagConstraints.NONE,
            new Insets(0,
                0,
                5,
                0),
            0,
            0));
    GridBagLayout columnLayout = new GridBagLayout();

    GridBagConstraints columnConstraints = new GridBagConstraints();
    columnConstraints.fill = GridBagConstraints.HORIZONTAL;
    columnConstraints.gridx = 0;
    columnConstraints.gridy = 0;

    // columnPanel takes grid row 0 of the page, above mainSplit in row 1.
    this.add(
        columnPanel,
        columnConstraints);
    columnPanel.setLayout(columnLayout);
    bottomPanel.add(
        statusLabel,
        new GridBagConstraints(0,
            1,
            2,
            1,
            0.0,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(0,
                0,
                5,
                0),
            0,
            0));
    bottomPanel.add(
        formScroll,
        new GridBagConstraints(0,
            4,
            1,
            4,
            1.0,
            1.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(8,
                0,
                0,
                5),
            0,
            0));

    bottomPanel.add(
        previewPanel,
        new GridBagConstraints(1,
            3,
            1,
            5,
            0.0,
            1.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH,
            new Insets(0,
                0,
                0,
                0),
            55,
            0));
    this.add(
        mainSplit,
        new GridBagConstraints(0,
            1,
            1,
            4,
            1.5,
            1.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(0,
                0,
                0,
                0),
            0,
            0));
    formPanel.add(
        formInnerPanel,
        new GridBagConstraints(0,
            0,
            2,
            1,
            1.0,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(5,
                5,
                0,
                5),
            0,
            0));
    formInnerPanel.add(
        columnLabel1,
        new GridBagConstraints(0,
            0,
            1,
            1,
            0.0,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0,
                5,
                0,
                5),
            0,
            0));
    formInnerPanel.add(
        substitutionCombo,
        new GridBagConstraints(2,
            0,
            1,
            1,
            1.0,
            0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE,
            new Insets(0,
                0,
                0,
                0),
            0,
            0));
    formInnerPanel.add(
        hintArea,
        new GridBagConstraints(0,
            5,
            3,
            1,
            0.0,
            0.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.HORIZONTAL,
            new Insets(5,
                5,
                10,
                0),
            0,
            0));
    // The panel is recorded but not added to formPanel here. notifyBeforeDisplay's remove of its
    // content then does nothing, because Container.remove ignores a component it does not hold.
    currentPanel = defaultValuePanel;
    formPanel.add(
        noteLabel,
        new GridBagConstraints(0,
            4,
            1,
            1,
            1.0,
            1.0,
            GridBagConstraints.CENTER,
            GridBagConstraints.BOTH,
            new Insets(0,
                0,
                0,
                0),
            0,
            0));
    mainSplit.setDividerLocation(dividerLocation);
  }

  /**
   * Always reports the data as loaded.
   */
  protected boolean ensureLoaded() {
    MaskingDataConfig data = getDataPage();
    return true;
  }

  /**
   * Takes the old panel out of the form before the row check, so with no row selected the form is
   * left without an option panel. The combo text is compared against each option label in turn and
   * the first match wins. If nothing matches, currentPanel keeps its previous panel, which is
   * added back.
   */
  void onValueTypeChanged(ActionEvent event) {
    if (suppressChanges) {
      return;
    }
    if (substitutionCombo.getSelectedItem() == null) {
      return;
    }
    if (currentPanel != null) {
      formPanel.remove(currentPanel.getContent());
    }
    int index = maskingTable.getSelectedRow();
    if (index < 0) {
      return;
    }
    boolean match = substitutionCombo.getSelectedItem().equals(
        decodeLabel(""));
    if (match) {
      currentPanel = defaultValuePanel;
    } else {
      match = substitutionCombo.getSelectedItem().equals(
          decodeLabel(""));
      if (match) {
        currentPanel = randomSubstitutionPanel;
      } else {
        match = substitutionCombo.getSelectedItem().equals(
            decodeLabel(""));
        if (match) {
          currentPanel = variancePanel;
        } else {
          match = substitutionCombo.getSelectedItem().equals(
              decodeLabel(""));
          if (match) {
            currentPanel = dbSubstitutionPanel;
          } else {
            match = substitutionCombo.getSelectedItem().equals(
                decodeLabel(""));
            if (match) {
              currentPanel = maskingOutPanel;
            } else {
              match = substitutionCombo.getSelectedItem().equals(
                  decodeLabel(""));
              if (match) {
                currentPanel = nullPanel;
              } else {
                match = substitutionCombo.getSelectedItem().equals(
                    decodeLabel(""));
                if (match) {
                  currentPanel = randomPanel;
                } else {
                  match = substitutionCombo.getSelectedItem().equals(
                      decodeLabel(""));
                  if (match) {
                    currentPanel = emptyValuePanel;
                  } else {
                    match = substitutionCombo.getSelectedItem().equals(
                        decodeLabel(""));
                    if (match) {
                      currentPanel = keepPanel;
                    }

                  }
                }
              }
            }
          }
        }
      }
    }
    // Queued on the event thread so the selection update runs after this handler and any listeners
    // it triggers have finished.
    scheduleSelectionUpdate(index);
    // Primary key, foreign key and serial columns cannot change masking type, so the combo is
    // disabled for them.
    substitutionCombo.setEnabled(isCustomizable(maskingValues[index]));
    try {
      currentPanel.setValue(maskingValues[index]);
    } catch (WizardException exc) {
      NarrowOptionPane.showErrorDialog(this,
          decodeLabel(""));
      exc.printStackTrace();
    }
    int myWidth = 0;
    // The panel is added only while the table shows a ColumnSelectionTableModel, which
    // refreshTable installs.
    boolean appliesTo = maskingTable.getModel() instanceof ColumnSelectionTableModel;
    if (appliesTo) {
      formPanel.add(
          currentPanel.getContent(),
          new GridBagConstraints(0,
              3,
              3,
              1,
              0.0,
              0.0,
              GridBagConstraints.CENTER,
              GridBagConstraints.BOTH,
              new Insets(0,
                  0,
                  0,
                  0),
              0,
              0));
    }
    formPanel.validate();
    formPanel.repaint();
    // Stretches the file field to fit the form. For example, a 600-pixel scroll pane with a
    // 103-pixel browse button and a 40-pixel width label gives 600 − 103 − 40 − 35 = 422 pixels.
    myWidth = formScroll.getWidth() - fileBrowseButton.getWidth() - widthLabel.getWidth() - 35;
    int fieldHeight = 21;
    if (GUIDefaults.isWindowsLargeFont()) {
      fieldHeight = GUIDefaults.getFieldHeight();
    }
    fileField.setPreferredSize(new Dimension(myWidth,
        fieldHeight));
    fileField.repaint();
    showPreview(maskingValues[index], false);
    updateHint(maskingValues[index], true);
  }

  /**
   * Sets the row's column 0 flag to FALSE when the open panel is a TypedValuePanel and to TRUE
   * otherwise. The flag is fired as a single cell update so the list header can repaint. updating
   * stays true during the repaint so a selection event raised meanwhile does not commit, and the
   * finally block clears both flags even on failure.
   */
  protected void onCellEdited(final int row) {
    if (suppressChanges) {
      return;
    }
    try {
      suppressChanges = false;
      getValuesModel().setSelectedAt(currentPanel instanceof TypedValuePanel ? Boolean.FALSE : Boolean.TRUE, row);
      getValuesModel().fireTableCellUpdated(row, 0);
      getListHeader().repaintTable();
      updating = true;
      maskingTable.repaint();
    } finally {
      suppressChanges = false;
      updating = false;
    }
  }

  protected void scheduleSelectionUpdate(final int row) {
    SwingUtilities.invokeLater(new WizardIndexRunnable(this, row));
  }

  /**
   * Columns that are neither primary keys, foreign keys nor serial may have their masking type
   * changed.
   */
  private boolean isCustomizable(MaskingValue maskingValue) {
    return !maskingValue.getColumn().isPrimaryKey() && !maskingValue.getColumn().isForeignKey()
        && !MaskingDataUtils.isTypeSerial(maskingValue.getColumn());
  }

  protected boolean isSuppressed() {
    return suppressChanges;
  }

  protected void setSuppressed(boolean newValue) {
    suppressChanges = newValue;
  }

  /**
   * Reads each row's column 0 Boolean from the table, stores it as the value's enabled flag and
   * returns a new array holding the same value objects. Returns null before any values are loaded,
   * and assumes the table has at least as many rows as columnList has entries.
   */
  public MaskingValue[] collectMaskingValues() {
    if (maskingValues == null) {
      return null;
    }
    final Vector newValues = new Vector(maskingValues.length);
    for (int i = 0; i < columnList.length; i++) {
      final Boolean enabled = (Boolean) maskingTable.getValueAt(i, 0);
      newValues.add(maskingValues[i]);
      maskingValues[i].setEnabled(enabled);
    }
    return (MaskingValue[]) newValues.toArray(new MaskingValue[newValues.size()]);
  }

  /**
   * Returns true when re-entered while updating is set. It does work only when the selected row
   * changed or silent is true.
   */
  boolean applyCurrentSelection(boolean silent) {
    if (updating) {
      return true;
    }
    updating = true;
    int newSelectedIndex = maskingTable.getSelectedRow();
    try {
      if (selectedValueIndex != newSelectedIndex || silent) {
        if (maskingValues == null) {
          return true;
        }
        // The previous row is committed when there was one and it differs from the new one, or
        // whenever the call is silent.
        boolean b = (selectedValueIndex > -1 && selectedValueIndex != newSelectedIndex) || silent;
        if (b) {
          commitEditedValue();
          maskingValues[selectedValueIndex].commitOptionChanges();
        }
        if (newSelectedIndex < 0) {
          updating = false;
          return true;
        }

        // String columns get the model whose option list fits string values.
        final boolean blanksAllowed = MaskingDataUtils.isTypeString(
            maskingValues[newSelectedIndex].getColumn());
        if (blanksAllowed) {
          substitutionCombo.setModel(stringSubstitutionModel);
        } else {
          substitutionCombo.setModel(substitutionModel);
        }
        // The concrete class of the value picks the combo entry, and the first matching instanceof
        // wins, so the order matters if any of these classes extend one another.
        boolean match = maskingValues[newSelectedIndex] instanceof FileSubstitionValue;
        if (match) {
          substitutionCombo.setSelectedItem(decodeLabel(""));
        } else {
          match = maskingValues[newSelectedIndex] instanceof DBValueSubsitutionValue;
          if (match) {
            substitutionCombo.setSelectedItem(decodeLabel(""));
          } else {
            match = maskingValues[newSelectedIndex] instanceof RandomSubstitutionValue;
            if (match) {
              substitutionCombo.setSelectedItem(decodeLabel(""));
            } else {
              match = maskingValues[newSelectedIndex] instanceof VarianceValue;
              if (match) {
                substitutionCombo.setSelectedItem(decodeLabel(""));
              } else {
                match = maskingValues[newSelectedIndex] instanceof MaskingOutValue;
                if (match) {
                  substitutionCombo.setSelectedItem(decodeLabel(""));
                } else {
                  match = maskingValues[newSelectedIndex] instanceof ShufflingValue;
                  if (match) {
                    substitutionCombo.setSelectedItem(decodeLabel(""));
                  } else {
                    match = maskingValues[newSelectedIndex] instanceof NullingValue;
                    if (match) {
                      substitutionCombo.setSelectedItem(decodeLabel(""));
                    } else {
                      match = maskingValues[newSelectedIndex] instanceof UnselectedMaskingValue;
                      if (match) {
                        substitutionCombo.setSelectedItem(decodeLabel(""));
                      } else {
                        match = maskingValues[newSelectedIndex] instanceof KeepOriginalValue;
                        if (match) {
                          substitutionCombo.setSelectedItem(decodeLabel(""));
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }

        // Updated before onValueTypeChanged, which loads maskingValues at the row it reads from
        // the table into the panel.
        selectedValueIndex = newSelectedIndex;
        onValueTypeChanged(null);
      }
    } catch (Exception exc) {
      // On failure the previous row is selected again. updating is still set at that point, so the
      // selection event this causes returns early instead of looping, and false tells
      // saveCurrentValues to abort.
      JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
          decodeLabel(
              "")
              + exc.getMessage(),
          StudioApplication.getTitle(),
          JOptionPane.ERROR_MESSAGE);
      maskingTable.setRowSelectionInterval(selectedValueIndex,
          selectedValueIndex);
      updating = false;
      return false;
    } finally {
      updating = false;
    }
    return true;
  }

  protected ColumnSelectionTableModel getValuesModel() {
    return ((ColumnSelectionTableModel) maskingTable.getModel());
  }

  /**
   * The panel builds a value from its inputs; null means there is nothing to store. A value that
   * differs by equalsMaskingValue marks the job list modified. The slot is then replaced, so the
   * array afterwards holds a different object than before.
   */
  void commitEditedValue() throws Exception {
    if (currentPanel == null) {
      return;
    }
    MaskingValue newValue = currentPanel.getValue();
    if (newValue != null) {
      if (!maskingValues[selectedValueIndex].equalsMaskingValue(newValue)) {
        getListHeader2().setModified(true);
      }
      maskingValues[selectedValueIndex] = newValue;
    }
  }

  /**
   * Reads the selected profile. The placeholder empties the database list, and the same profile as
   * last time changes nothing. Any other profile is connected and its databases listed, with the
   * placeholder at index 0. lastProfileName is set before connecting, so picking the same name
   * after a failed or null connection does not retry.
   */
  void fireActionPerformed(ActionEvent e) {
    String selectedProfileName = (String) profileCombo.getSelectedItem();
    if (selectedProfileName == null) {
      return;
    }
    if (defaultProfileName.equals(selectedProfileName)) {
      databaseCombo.setModel(new DefaultComboBoxModel<>());
      return;
    }
    if (selectedProfileName.equals(lastProfileName)) {
      return;
    }
    lastProfileName = selectedProfileName;
    try {
      DatabaseSession dbSession = ConnectionManager.connect(selectedProfileName,
          null,
          1);
      if (dbSession == null) {
        return;
      }
      DatabaseAccessor dbAccessor = dbSession.createAccessor();
      String[] databaseList = dbAccessor.getDatabases();
      databaseCombo.setModel(new DefaultComboBoxModel<>(databaseList));
      databaseCombo.insertItemAt(defaultDatabaseName,
          0);
      databaseCombo.setSelectedItem(defaultDatabaseName);
    } catch (Exception exc) {
      JOptionPane.showMessageDialog(this,
          exc.getMessage(),
          StudioApplication.getTitle(),
          JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * The result holds one more entry than there are profiles, with the placeholder at index 0. For
   * example, three profiles give four entries: the placeholder followed by the three names in
   * ProfileManager's order. A null profile list leaves the combo unchanged.
   */
  void loadProfiles() {
    LoginProfile[] profileList = ProfileManager.getAllProfiles();
    if (profileList == null) {
      return;
    }
    String[] loginProfileList = new String[profileList.length + 1];
    for (int i = 0; i < profileList.length; i++) {
      loginProfileList[i + 1] = profileList[i].getProfileName();
    }
    loginProfileList[0] = defaultProfileName;
    profileCombo.setModel(new DefaultComboBoxModel<>(loginProfileList));
  }

  void onFillAction(ActionEvent e) {

  }

  /**
   * The custom label, field and trailing label follow the checkbox state together.
   */
  void onCustomToggled(ActionEvent evt) {
    customLabel1.setEnabled(customCheck.isSelected());
    customField1.setEnabled(customCheck.isSelected());
    customLabel2.setEnabled(customCheck.isSelected());
  }

  static Class renderedClass;
  static Class tableCellClass;

  /**
   * Index 0 receives Delimiter.of(3), the entry detectDelimiter falls back to when no delimiter
   * can be found.
   */
  void loadDelimiters() {
    delimiterCombo.addItem(Delimiter.of(3));
    delimiterCombo.addItem(Delimiter.of(1));
    delimiterCombo.addItem(Delimiter.of(2));
  }

  /**
   * The blank entry goes in at 0, then the first formatted string is inserted at 0 ahead of it,
   * and the rest are appended. The order becomes first format, blank, then the others. An
   * exception stops the filling and keeps the entries added so far.
   */
  void loadFormats() {
    formatCombo.setRenderer(new MaskingTypeCellRenderer());
    formatCombo.insertItemAt(blankFormat,
        0);
    try {
      MaskingRandomFormattedString randomValue = new MaskingRandomFormattedString(decodeLabel(
          ""),
          "");
      formatCombo.insertItemAt(randomValue,
          0);
      randomValue = new MaskingRandomFormattedString(decodeLabel(""),
          decodeLabel(
              ""));
      formatCombo.addItem(randomValue);
      randomValue = new MaskingRandomFormattedString(decodeLabel(""),
          decodeLabel(
              ""));
      formatCombo.addItem(randomValue);
      randomValue = new MaskingRandomFormattedString(decodeLabel(""),
          decodeLabel(
              ""));
      formatCombo.addItem(randomValue);
      randomValue = new MaskingRandomFormattedString(decodeLabel(""),
          decodeLabel(
              ""));
      formatCombo.addItem(randomValue);
    } catch (Exception exc) {
    }
  }

  void onSkipAction(ActionEvent e) {

  }

  void onRangeAction(ActionEvent e) {

  }

  void onClearAction(ActionEvent e) {

  }

  /**
   * Only formatted-string entries copy their pattern into the text field; selecting the blank
   * String entry keeps whatever was typed.
   */
  void onFormatChanged(ActionEvent e) {
    Object selObject = formatCombo.getSelectedItem();
    if (selObject instanceof MaskingRandomFormattedString) {
      formatField.setText(((MaskingRandomFormattedString) selObject).getFormat());
    }
  }

  /**
   * Typing a format by hand selects the blank entry, so the combo no longer claims a preset the
   * text no longer matches.
   */
  void onFormatKeyTyped(KeyEvent event) {
    formatCombo.setSelectedItem(blankFormat);
  }

  /**
   * An empty path gets the focus and an error. With no selected row nothing happens. The file and
   * then the delimiter are set on the selected value, and a failure on either is printed and stops
   * before the dialog opens.
   */
  void applyFileSubstitution(ActionEvent e) {
    int myLength = fileField.getText().length();
    if (myLength == 0) {
      fileField.requestFocus();
      final String message = decodeLabel(
          "");
      JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
          message,
          StudioApplication.getTitle(),
          JOptionPane.ERROR_MESSAGE);
      return;
    }
    if (selectedValueIndex < 0) {
      return;
    }
    try {
      maskingValues[selectedValueIndex].setProperty(FileSubstitionValue.FILE,
          fileField.getText());
    } catch (Exception exc) {
      exc.printStackTrace();
      return;
    }
    try {
      maskingValues[selectedValueIndex].setProperty(FileSubstitionValue.DELIMITER,
          delimiterCombo.getSelectedItem());
    } catch (Exception exc) {
      exc.printStackTrace();
      return;
    }
    FileSubstitutionDialog.show(maskingValues[selectedValueIndex]);
  }

  /**
   * Starts in the last directory used, or in the studio data stage folder when none is stored. Two
   * filters are offered with defaultFilter preselected. Cancelling changes neither the field nor
   * the stored directory.
   */
  void chooseFile() {
    String path = lastDirectoryParam.getString();
    if (path == null) {
      path = Folders.get(Folders.STUDIO_DATA_STAGE).getAbsolutePath();
    }
    final JFileChooser fileChooser = new JFileChooser(path);
    fileChooser.setDialogTitle(
        decodeLabel(""));
    ExtensionFileFilter txtFilter = new ExtensionFileFilter(decodeLabel(
        ""), decodeLabel(""));
    ExtensionFileFilter defaultFilter = new ExtensionFileFilter(decodeLabel(
        ""), decodeLabel(""));
    fileChooser.addChoosableFileFilter(txtFilter);
    fileChooser.addChoosableFileFilter(defaultFilter);
    fileChooser.setFileFilter(defaultFilter);
    if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      final File selectedFile = fileChooser.getSelectedFile();
      fileField.setText(selectedFile.getAbsolutePath());
      lastDirectoryParam.setValue(selectedFile.getParentFile().getAbsolutePath());
      lastDirectoryParam.commit();
    } else {
      return;
    }
  }

  /**
   * Detection runs even when the chooser was cancelled, and then works on the path already in the
   * field.
   */
  void onBrowseFile(ActionEvent e) {
    chooseFile();
    detectDelimiter();
  }

  /**
   * Clears the hint and shows the column name and type in the status label. An unsupported type
   * gets its own hint, disables the type combo and stops there. A large-object column paired with
   * random substitution also gets its own hint.
   */
  void updateHint(MaskingValue value, boolean typeOnly) {
    hintArea.setText(
        "");
    statusLabel.setText(value.getColumn().getName() + " " + MaskingDataUtils.getTypeName(value.getColumn(),
        true));
    boolean match = MaskingDataUtils.isTypeSupported(value.getColumn());
    if (!match) {
      hintArea.setText(
          decodeLabel(""));
      substitutionCombo.setEnabled(false);
      return;
    } else {
      match = MaskingDataUtils.isTypeLO(value.getColumn());
      if (match) {
        if (value instanceof RandomSubstitutionValue) {
          hintArea.setText(
              decodeLabel(""));
          return;
        }
      }
    }
    String newValue = (String) substitutionCombo.getSelectedItem();
    // When typeOnly is set, the description of the selected option is appended to the cleared
    // hint.
    if (typeOnly) {
      if (substitutionCombo.getSelectedItem().equals(
          decodeLabel(""))) {
        hintArea.append(
            decodeLabel(""));
      } else if (substitutionCombo.getSelectedItem().equals(
          decodeLabel(""))) {
        hintArea.append(
            decodeLabel(""));
      } else if (substitutionCombo.getSelectedItem().equals(
          decodeLabel(""))) {
        hintArea.append(
            decodeLabel(""));
      } else if (substitutionCombo.getSelectedItem().equals(
          decodeLabel(""))) {
        hintArea.append(
            decodeLabel(""));
      } else if (substitutionCombo.getSelectedItem().equals(
          decodeLabel(""))) {
        hintArea.append(
            decodeLabel(""));
      } else if (substitutionCombo.getSelectedItem().equals(
          decodeLabel(""))) {
        hintArea.append(
            decodeLabel(""));
      } else if (substitutionCombo.getSelectedItem().equals(
          decodeLabel(""))) {
        hintArea.append(
            decodeLabel(""));
      } else if (substitutionCombo.getSelectedItem().equals(
          decodeLabel(""))) {
        hintArea.append(
            decodeLabel(""));
      }
    }
    // Only one option goes on to the key checks below. For any other option the hint keeps the
    // appended description.
    match = substitutionCombo.getSelectedItem().equals(
        decodeLabel(""));
    if (!match) {
      return;
    }
    match = isCustomizable(value);
    if (!match) {
      // Starts from the primary key reason, which is replaced when the column is a foreign key or
      // serial. setText then replaces any description appended above.
      String keyReason = decodeLabel(
          "");
      if (value.getColumn().isForeignKey()) {
        keyReason = decodeLabel("");
      } else if (MaskingDataUtils.isTypeSerial(value.getColumn())) {
        keyReason = decodeLabel("");
      }
      hintArea.setText(decodeLabel(
          "") + keyReason);
      return;
    }
    hintArea.setText(
        decodeLabel(""));
  }

  /**
   * An empty path does nothing, and a path to a missing file resets the delimiter to index 0.
   * Otherwise the path is written onto the selected value even before Apply is pressed, a sample
   * model is loaded and its detected delimiter is selected. Any failure also falls back to index
   * 0.
   */
  void detectDelimiter() {
    try {
      int myLength = fileField.getText().length();
      if (myLength <= 0) {
        return;
      }
      File delimitedFile = new File(fileField.getText());
      if (!delimitedFile.exists()) {
        delimiterCombo.setSelectedIndex(0);
        return;
      }
      maskingValues[selectedValueIndex].setProperty(FileSubstitionValue.FILE,
          fileField.getText());
      ValueSampleTableModel model = new ValueSampleTableModel(maskingValues[selectedValueIndex],
          null);
      model.load();
      delimiterCombo.setSelectedItem(model.delimiter);
    } catch (Exception exc) {
      delimiterCombo.setSelectedIndex(0);
    }
  }

  /**
   * Checks in order for loaded values, then a supported column type, then commits the panel so the
   * preview reflects current edits. The unselected marker is refused, and only then is the preview
   * reloaded.
   */
  void onPreviewRequested(ActionEvent e) {
    if (maskingValues == null) {
      NarrowOptionPane.showErrorDialog(this,
          decodeLabel(""));
      return;
    }
    final boolean supported = MaskingDataUtils.isTypeSupported(maskingValues[selectedValueIndex].getColumn());
    if (!supported) {
      NarrowOptionPane.showErrorDialog(this,
          decodeLabel(""));
      return;
    }
    try {
      commitEditedValue();
      if (maskingValues[selectedValueIndex] instanceof UnselectedMaskingValue) {
        NarrowOptionPane.showErrorDialog(this,
            decodeLabel(""));
        return;
      }
      showPreview(maskingValues[selectedValueIndex], true);
    } catch (Exception exc) {
      exc.printStackTrace();
      NarrowOptionPane.showErrorDialog(this,
          decodeLabel(
              "")
              + exc.getMessage());
    }
  }

  /**
   * Without reload, the model cached on the value under PREVIEW is shown, or the empty model if
   * there is none. With reload, a single-column sample is loaded and cached on the value passed
   * in. A failure shows the empty model and an error.
   */
  void showPreview(MaskingValue value, boolean reload) {
    ValueSampleTableModel previewModel;
    if (!reload) {
      previewModel = (ValueSampleTableModel) value.getProperty(MaskingValue.PREVIEW);
      if (previewModel == null) {
        previewTable.setModel(emptyPreviewModel);
        return;
      }
      previewTable.setModel(previewModel);
      previewTable.sizeColumnsToFit(-1);
    } else {
      try {
        commitEditedValue();
        previewModel = new ValueSampleTableModel(value, null);
        previewModel.singleColumn = true;
        previewModel.load();
        previewTable.setModel(previewModel);
        previewTable.sizeColumnsToFit(-1);
        value.setProperty(MaskingValue.PREVIEW,
            (Object) previewModel);
      } catch (Exception exc) {
        exc.printStackTrace();
        previewTable.setModel(emptyPreviewModel);
        JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
            decodeLabel(
                "")
                + exc.getMessage(),
            StudioApplication.getTitle(),
            JOptionPane.ERROR_MESSAGE);
      }
      // Row height is set again after the preview model is replaced.
      previewTable.setRowHeight(GUIDefaults.getTableRowHeight(18));
    }
  }

  void onDetectAction(ActionEvent e) {
    detectDelimiter();
  }

  /**
   * Requires a real profile and database, refusing the placeholders with a focused error. It
   * connects, lists the database's objects, and reads the chosen row after the modal dialog
   * closes. With no row chosen it returns. The table field then shows the owner followed by the
   * name, and the column combo is refilled with that object's column names.
   */
  void onBrowseDatabaseObject(ActionEvent e) {
    String dbName = null;
    DatabaseAccessor dbAccessor = null;
    String profileName = (String) profileCombo.getSelectedItem();
    if (profileName == null || defaultProfileName.equals(profileName)) {
      profileCombo.requestFocus();
      JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
          decodeLabel(""),
          StudioApplication.getTitle(),
          JOptionPane.ERROR_MESSAGE);
      return;
    }
    dbName = (String) databaseCombo.getSelectedItem();
    if (dbName == null || defaultDatabaseName.equals(dbName)) {
      databaseCombo.requestFocus();
      JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
          decodeLabel(""),
          StudioApplication.getTitle(),
          JOptionPane.ERROR_MESSAGE);
      return;
    }
    try {
      DatabaseSession session = ConnectionManager.connect(profileName,
          null,
          1);
      if (session == null) {
        throw new Exception(decodeLabel(""));
      }
      dbAccessor = session.createAccessor(dbName);
    } catch (Exception exc) {
      // The catch reports and returns only under this condition, which the check above has already
      // ruled out. Otherwise execution goes on with dbAccessor as it was left.
      if (dbName == null || defaultDatabaseName.equals(dbName)) {
        databaseCombo.requestFocus();
        JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
            decodeLabel(
                "")
                + profileName + decodeLabel("") + exc.getMessage(),
            StudioApplication.getTitle(),
            JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    DatabaseObject[] objList;
    try {
      objList = MaskingDataUtils.generateDBObjectList(dbAccessor);
    } catch (Exception exc) {
      JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
          decodeLabel(
              "")
              + exc.getMessage(),
          StudioApplication.getTitle(),
          JOptionPane.ERROR_MESSAGE);
      return;
    }
    JTable objTable = new JTable();
    objTable.setModel(new DatabaseObjectTableModel(objList));
    objTable.getTableHeader().setReorderingAllowed(false);
    JScrollPane objScrollPane = new JScrollPane(objTable);
    JOptionPane.showOptionDialog(StudioApplication.getCurrentFrame(),
        new Object[]{decodeLabel(""),
            objScrollPane},
        StudioApplication.getTitle(),
        JOptionPane.OK_OPTION,
        JOptionPane.PLAIN_MESSAGE,
        null,
        new String[]{decodeLabel("")},
        decodeLabel(""));
    final int selectedTableIndex = objTable.getSelectedRow();
    if (selectedTableIndex <= -1) {
      return;
    }
    final DatabaseObject selectedObject = objList[selectedTableIndex];
    if (selectedObject == null) {
      return;
    }
    final int objType = selectedObject.getType();
    tableField.setText(selectedObject.getOwner() + ""
        + selectedObject.getName());
    try {
      columnCombo.removeAllItems();
      DatabaseObject tableObj = selectedObject;
      // type 12 objects are resolved to the table they refer to
      if (selectedObject.getType() == DatabaseObject.SYNONYM) {
        // A synonym without this property is left unresolved, and the column combo stays cleared.
        String prefab = (String) selectedObject.getProperty(
            decodeLabel(""));
        if (prefab == null) {
          return;
        }
        // The synonym target is wrapped in a GenericDatabaseObject owned by the session's user and
        // bound to the same accessor, so its metadata is read through that connection.
        tableObj = new GenericDatabaseObject(1,
            1,
            prefab,
            dbAccessor.getSession().getUserName(),
            dbAccessor);
      }
      TETableMetaData tableMetaData = tableObj.getAccessor().getTableMetaData(tableObj);
      TEColumn[] columnList = tableMetaData.getColumnList();
      if (columnList == null) {
        return;
      }
      for (int i = 0; i < columnList.length; i++) {
        columnCombo.addItem(columnList[i].getName());
      }
    } catch (Exception exc) {
      final String errorMessage = objType == 12
          ? decodeLabel("")
          + exc.getMessage()
          + decodeLabel(
              "")
          : decodeLabel(
              "") + exc.getMessage();
      JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
          errorMessage,
          StudioApplication.getTitle(),
          JOptionPane.ERROR_MESSAGE);
    }
  }

  protected TablePanel getListPanel() {
    return listPanel;
  }

  /**
   * validateData also saves the open row. The bare Exception from saveCurrentValues has no
   * message, so no second dialog follows the one applyCurrentSelection already showed.
   */
  public void valueChanged(ListSelectionEvent e) {
    try {
      validateData();
    } catch (Exception exc) {
      if (exc.getMessage() != null) {
        NarrowOptionPane.showErrorDialog(this,
            exc.getMessage());
      }
      return;
    }
    refreshSelection();
  }

  /**
   * Takes the item at the job list's selected view index and loads it into the page. A null item
   * leaves the page as it is.
   */
  protected void refreshSelection() {
    JobList datamanager = getListHeader2();
    DataItem item = datamanager.getItemAt(datamanager.getSelectedViewIndex());

    if (item != null) {
      setDataPage(item);
    }
  }

  /**
   * The job list is stored in the page context under LIST_HEADER; the cast fails if something else
   * is stored there.
   */
  protected JobList getListHeader2() {
    return (JobList) (((MaskingDataPageContext) getContext()).getProperty(MaskingDataPageContext.LIST_HEADER));
  }

  /**
   * A missing class is rethrown as the unchecked NoClassDefFoundError, so refreshTable's lazy
   * lookup needs no checked exception.
   */
  static Class classForName(String className) {
    // a blank name names no particular class
    if (className.length() == 0) return Object.class;
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException exc) {
      throw new NoClassDefFoundError(exc.getMessage());
    }
  }

  // Labels are stored scrambled; each character is XOR-ed with a repeating five-value mask
  private static String decodeLabel(String encoded) {
    // Works on the array from toCharArray, so the argument is not changed and the result has the
    // same length. index % 5 makes characters 0, 5, 10 and so on share one mask. Since XOR undoes
    // itself, applying the method twice returns the input.
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int mask;
      switch (index % 5) {
        case 0:
          mask = 79;
          break;
        case 1:
          mask = 121;
          break;
        case 2:
          mask = 108;
          break;
        case 3:
          mask = 60;
          break;
        default:
          mask = 30;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
    }
    return new String(chars);
  }
}
