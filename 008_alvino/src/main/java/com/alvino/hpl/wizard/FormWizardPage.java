/*
 * Shows one configuration row of a connection wizard as a form and switches to another row
 * whenever the wizard's row selection changes. valueChanged writes the fields into the row shown
 * before through saveToModel, takes the wizard's newly selected row into m_model, and refreshData
 * fills in missing sub-objects and copies that row back into the fields. The wizard type given to
 * the constructor fixes the layout: type 1 adds a panel with a value combo, a column table and
 * four extra numeric fields, and type 2 changes the entries of the type combo. The m_updating flag
 * stops saving while notifyBeforeDisplay reloads the page. allowToGoBack saves and then clears
 * m_model, so later saves do nothing until a row is loaded again.
 */
package com.alvino.hpl.wizard;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.dbtools.ConfigRow;
import com.alvino.hpl.editor.component.ModelTable;
import com.alvino.hpl.editor.model.ConnectionTarget;
import com.alvino.hpl.model.Batch;
import com.alvino.hpl.model.ModelRepository;
import com.alvino.hpl.model.Record;
import com.alvino.hpl.model.StoredItem;
import com.alvino.hpl.model.Task;
import com.alvino.hpl.ui.NamedItemCellRenderer;
import com.alvino.hpl.ui.SelectionComboEditor;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.util.AALabel;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.TableSorter;
import com.alvino.ifxstudio.util.WizardPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The Class FormWizardPage.
 */
public class FormWizardPage extends JPanel implements WizardPage, ListSelectionListener {

  /** The rowModel. */
  private ConfigRow m_model = null;

  /** The raised border. */
  Border               RAISED_BORDER   = ServerStudioUtils.createRaisedBevelBorder();

  /** The m_updating. */
  boolean              m_updating;

  /** The wizard. */
  private ConnectionWizard wizard;
  
  /** The scroll pane. */
  private JScrollPane  scrollPane      = new JScrollPane();

  /** The table. */
  private JTable       table           = new JTable();

  /** The content panel. */
  private JPanel       contentPanel    = new JPanel();

  /** The border layout. */
  private BorderLayout borderLayout    = new BorderLayout();

  /** The main layout. */
  private BorderLayout mainLayout      = new BorderLayout();

  /** The helper. */
  private SelectorDialogs           helper          = new SelectorDialogs();

  /** The Constant emptyText. */
  private static final String emptyText       = "";

  /** The add button. */
  private JButton      addButton       = new JButton(decode(""));

  /** The rm button. */
  private JButton      removeButton    = new JButton(decode(""));

  /** The name field. */
  private JTextField nameField = new JTextField(emptyText);

  /** The description field. */
  private JTextField descriptionField = new JTextField(emptyText);

  /** The type combo. */
  private JComboBox  typeCombo;

  /** The size field. */
  private JTextField size = new JTextField(emptyText);

  /** The parent window. */
  private Window parentWindow  = SwingUtilities.getWindowAncestor(this);

  /** The wizard type. */
  private int    wizardType;

  /** The column table. */
  private ModelTable columnTable = new ModelTable(null, null);

  /** The up button. */
  private JButton      upButton        = new JButton(decode(""));

  /** The down button. */
  private JButton      downButton      = new JButton(decode(""));

  /** The user field. */
  private JTextField userField = new JTextField();

  /** The browse button. */
  private JButton      browseButton    = new JButton(decode(""));

  /** The min value field. */
  private JTextField minValueField = new JTextField();

  /** The start field. */
  private JTextField startField = new JTextField();

  /** The end field. */
  private JTextField endField = new JTextField();

  /** The step field. */
  private JTextField stepField = new JTextField();

  /** The enable check box. */
  private JCheckBox    enableCheckBox  = new JCheckBox(decode(""), false);

  /** The literal radio. */
  private JRadioButton literalRadio    = new JRadioButton(decode(""), false);

  /** The datafield radio. */
  private JRadioButton dataFieldRadio  = new JRadioButton(decode(""), false);

  /** The file button. */
  private JButton      fileButton      = new JButton(decode(""));

  /** The value combo. */
  private JComboBox    valueCombo      = new JComboBox();

  /** The info label. */
  private AALabel      infoLabel       = new AALabel();

  /** The scroll pane around the content panel. */
  private JScrollPane  scroll;

  /**
   * Instantiates a new form wizard page.
   *
   * @param i the wizard type
   */
  public FormWizardPage(int i) {
    // The type is stored first because initTypeCombo and buildLayout both read it, and typeCombo
    // must exist before buildLayout places it and bindListeners attaches a listener to it.
    setWizardType(i);
    initTypeCombo();
    try {
      buildLayout();
      bindListeners();
    } catch (Exception ex) {
      // A failure while building or wiring is only printed, so the page is still created, possibly
      // with part of its layout or listeners missing.
      ex.printStackTrace();
    }
  }

  /**
   * Inits the type combo.
   */
  private void initTypeCombo() {
    // Type 2 takes TABLE_HEADERS as the combo entries; every other type, including the extended
    // type 1, takes MENU_LABELS.
    if (getWizardType() == 2) {
      typeCombo = new JComboBox(StoredItem.TABLE_HEADERS);
    } else {
      typeCombo = new JComboBox(StoredItem.MENU_LABELS);
    }
  }

  /**
   * Gets the wizard type.
   *
   * @return the wizard type
   */
  private int getWizardType() {
    return wizardType;
  }

  /**
   * Sets the wizard type.
   *
   * @param i the new wizard type
   */
  private void setWizardType(int i) {
    wizardType = i;
  }

  /**
   * Bind listeners.
   */
  private void bindListeners() {
    valueCombo.setRenderer(new NamedItemCellRenderer());
    valueCombo.setEditor(new SelectionComboEditor());
    // enableCheckBox receives two action listeners, this one and the ModeZeroChainListener added
    // further down.
    enableCheckBox.addActionListener(new ModeToggleListener(this));
    valueCombo.addActionListener(new ComboEditListener(this));
    upButton.addActionListener(new AddDefaultRowListener(this));
    downButton.addActionListener(new CellCommitListener(this));
    // One RefreshListener instance is created here and handed to the four chaining listeners
    // below, so all four share the same object.
    RefreshListener radioListener = new RefreshListener(this);
    typeCombo.addActionListener(new ActionGateListener(this));
    removeButton.addActionListener(new CopyTextListenerA(this));
    addButton.addActionListener(new CopyTextListenerB(this));
    browseButton.addActionListener(new CopyTextListenerC(this));
    dataFieldRadio.addActionListener(new ModeTwoChainListener(this, radioListener));
    literalRadio.addActionListener(new ModeOneChainListener(this, radioListener));
    enableCheckBox.addActionListener(new ModeZeroChainListener(this, radioListener));
    fileButton.addActionListener(new ChooseItemListener(this, radioListener));
  }

  /**
   * Save and refresh.
   */
  private void saveAndRefresh() {
    // A failed save is not reported here, unlike in valueChanged and performAction; the refresh
    // runs either way and resets the fields from the row.
    try {
      saveToModel();
    } catch (Exception ex) {
    }
    // refreshData reads m_model directly, so a row must already be loaded when this runs.
    refreshData();
  }

  /**
   * Gets the rowModel.
   *
   * @return the rowModel
   */
  private ConfigRow getModel() {
    return m_model;
  }

  /**
   * Choose file.
   *
   * @return the string
   */
  private String chooseFile() {
    // The chooser opens in the studio's task data folder and uses the save dialog, so the user can
    // type the name of a file that does not exist yet.
    JFileChooser fc = new JFileChooser(Folders.get(Folders.STUDIO_DATA_TASKS));
    fc.showSaveDialog(SwingUtilities.getWindowAncestor(this));
    File file = fc.getSelectedFile();
    // A cancelled or closed dialog leaves no selected file on this new chooser, and the caller
    // then receives null.
    if (file == null) {
      return null;
    }
    return file.getAbsolutePath();
  }

  /**
   * Sets the wizard.
   *
   * @param wizardDialog the new wizard
   */
  public void setWizard(ConnectionWizard wizardDialog) {
    wizard = wizardDialog;
  }

  /**
   * Gets the component.
   *
   * @return the component
   */
  public Component getComponent() {
    return this;
  }

  public String getHintText() {
    return decode("");
  }

  public void validateData() throws Exception {
    // Rows are checked only while the wizard is enabled, and the argument 16 is passed to
    // validateRows unchanged.
    if (wizard.isEnabled()) {
      wizard.table.validateRows(16);
    }
  }

  public void updateUI() {
    // The JPanel constructor calls updateUI before setWizard can have run, so wizard may still be
    // null here; once it is set, the wizard is told to update its other pages.
    super.updateUI();
    if (wizard!=null) {
      wizard.updateOtherPages((JComponent) this);
    }
  }

  /**
   * Save to rowModel.
   *
   * @throws Exception the exception
   */
  private void saveToModel() throws Exception {
    // While notifyBeforeDisplay reloads the page, this returns at once so the reload does not
    // write the displayed fields back into a row.
    if (m_updating) {
      return;
    }
    // Editing in the column table is stopped before any other check, so this step runs even when
    // no row is loaded.
    helper.stopEditing(columnTable);
    // m_model is null before the first row is loaded and after allowToGoBack, and in those cases
    // nothing is written.
    if (m_model == null) {
      return;
    }
    // The target row is read again from the wizard's current selection instead of being kept from
    // the last load, and m_model is updated to that row.
    m_model = wizard.getRowModel().getSelectedItem();

    ConfigRow model = m_model;
    if (model == null) {
      return;
    }

    // The kind id is taken from the type combo only when the row's table definition is not
    // visible.
    if (!model.getTableDefinition().isVisible()) {
      model.getItem().setKindId(
          StoredItem.parseKindCode(typeCombo.getSelectedItem()));
    }
    try {
      // The size text is trimmed before parsing, so " 12 " stores 12; a non-integer such as "abc"
      // throws here, and then label, description and primary name are not saved.
      model.getItem().setCounter(Integer.parseInt(size.getText().trim()));
      
    } catch (Exception ex) {
      throw new Exception(decode(""));
    }
    model.getItem().setLabel(nameField.getText().trim());
    model.getItem().setDescription(descriptionField.getText().trim());
    model.getItem().setPrimaryName(userField.getText().trim());

    if (isExtended()) {
      try {
        // These four fields are parsed without trimming, and the first value that fails to parse
        // stops the rest: if the end field holds "x", the offset is stored but limit, maximum
        // length and minimum length are not. The error is only printed and saving continues.
        model.getItem().setOffset(Integer.parseInt(startField.getText()));
        model.getItem().setLimit(Integer.parseInt(endField.getText()));
        model.getItem().setMaxLength(Integer.parseInt(stepField.getText()));
        model.getItem().setMinLength(Integer.parseInt(minValueField.getText()));
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
      // For any selection kind other than 0 the task needs a label; a label equal to emptyText
      // fails the save after every field above has already been written.
      if (model.getSelectionKind() != 0) {
        if (model.getTask().getLabel() == decode("")
            || emptyText.equals(model.getTask().getLabel())) {
          throw new Exception(decode(""));
        }
      }
    }
  }

  /**
   * Perform action.
   *
   * @throws Exception the exception
   */
  public void performAction() throws Exception {
    // A failed save is shown in a dialog, but the wizard still handles the page afterwards.
    try {
      saveToModel();
    } catch (Exception ex) {
      NarrowOptionPane.showErrorDialog(wizard.getFrame(), ex.getMessage());
    }
    wizard.handlePage((WizardPage) this);
  }

  /**
   * Notify before display.
   */
  public void notifyBeforeDisplay() {
    // Setting the flag makes valueChanged skip its save, so only the selected row is reloaded; the
    // finally block clears the flag even when loading throws.
    m_updating = true;
    try {
      // null is passed because valueChanged never reads its event argument.
      valueChanged(null);
    } finally {
      m_updating = false;
    }
  }

  /**
   * Gets the page property.
   *
   * @param key the key
   * @return the page property
   */
  public Object getPageProperty(String key) {
    return null;
  }

  /**
   * Sets the relative pages.
   *
   * @param pages the new relative pages
   */
  public void setRelativePages(WizardPage[] pages) {
  }

  /**
   * Gets the icon.
   *
   * @return the icon
   */
  public ImageIcon getIcon() {
    return null;
  }

  /**
   * Gets the button names.
   *
   * @return the button names
   */
  public String[] getButtonNames() {
    return null;
  }

  /**
   * Show button.
   *
   * @param b the b
   * @return true, if successful
   */
  public boolean shouldBeVisible(JButton b) {
    // Every call hides the wizard's option and both hint components, whichever button is being
    // asked about.
    wizard.pageManager.setOptionVisible(false);
    wizard.getRowModel().hintLabel.setVisible(false);
    wizard.getRowModel().hintPanel.setVisible(false);
    // The result is false only for a button whose text equals emptyText.
    return !b.getText().equals(emptyText);
  }

  /**
   * Allow to go back.
   *
   * @throws Exception the exception
   */
  public void allowToGoBack() throws Exception {
    // If saving throws, the exception leaves this method before m_model is cleared, so the row
    // stays loaded.
    saveToModel();
    // With m_model cleared, later saveToModel calls return early until valueChanged loads a row
    // again.
    m_model = null;
  }

  /**
   * Builds the layout.
   *
   * @throws Exception the exception
   */
  private void buildLayout() throws Exception {
    this.setLayout(mainLayout);
    contentPanel.setLayout(new GridBagLayout());

    infoLabel.setFont(infoLabel.getFont().deriveFont(Font.BOLD));

    contentPanel.setMinimumSize(new Dimension(600, 400));
    contentPanel.setPreferredSize(new Dimension(600, 400));

    scroll = new JScrollPane(contentPanel);
    scroll.setBorder(null);

    this.add(scroll, decode(""));
    // This second call replaces the 600 by 400 preferred size set above, so the preferred height
    // becomes 300 while the minimum height stays 400.
    contentPanel.setPreferredSize(new Dimension(600, 300));

    // On the extended page the type panel goes in grid row 1, between the info label in row 0 and
    // the detail panel in row 2.
    if (getWizardType() == 1) {
      JPanel tablePanel = buildTypePanel();
      tablePanel.setBorder(BorderFactory.createTitledBorder(decode("")));
      contentPanel.add(tablePanel, new GridBagConstraints(0, 1, 5, 1, 1,
          1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
          new Insets(10,5,5,5), 0, 0));
    }
    JPanel panel = new JPanel(new GridBagLayout());
    nameField.setMinimumSize(new Dimension(300, GUIDefaults.getFieldHeight()));
    nameField.setPreferredSize(new Dimension(300, GUIDefaults.getFieldHeight()));

    // Labels sit in column 0 with their fields in column 1, one pair per grid row from 1 to 4; the
    // extended page adds the user field as row 5.
    panel.add(
        new JLabel(!isExtended() ? decode("")
            : decode("")),
        new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 0), 0, 0));
    panel.add(typeCombo, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0), 0, 0));
    panel.add(new JLabel(decode("")), new GridBagConstraints(0, 2, 1, 1, 0, 0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(5, 10, 0, 0), 0, 0));

    panel.add(size, new GridBagConstraints(1, 2, 1, 1, 0, 0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(5, 5, 0, 0), 0, 0));
    panel.add(new JLabel(decode("")), new GridBagConstraints(0, 3, 1, 1, 0, 0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(10, 10, 0, 0), 0, 0));
    panel.add(nameField, new GridBagConstraints(1, 3, 1, 1, 0, 0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(5, 5, 0, 0), 0, 0));
    panel.add(new JLabel(decode("")), new GridBagConstraints(0, 4, 1, 1, 0, 0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(10, 10, 0, 0), 0, 0));
    panel.add(descriptionField, new GridBagConstraints(1, 4, 1, 1, 0, 0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(5, 5, 0, 0), 0, 0));
    if (isExtended()) {
      panel.add(new JLabel(decode("")), new GridBagConstraints(0, 5, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.NONE,
          new Insets(10, 10, 0, 0), 0, 0));
      panel.add(userField, new GridBagConstraints(1, 5, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
          new Insets(5, 5, 0, 0), 0, 0));
      // The extended page adds a second column of label and field pairs at grid columns 2 and 3;
      // those fields have weightx 1, so they share spare width with the empty panel at column 4.
      panel.add(new JLabel(decode("")), new GridBagConstraints(2, 1, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
          new Insets(10, 15, 0, 0), 0, 0));
      panel.add(minValueField, new GridBagConstraints(3, 1, 1, 1, 1, 0,
          GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
          new Insets(10, 5, 0, 0), 0, 0));
      panel.add(new JLabel(decode("")), new GridBagConstraints(2, 2, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
          new Insets(5, 15, 0, 0), 0, 0));
      panel.add(startField, new GridBagConstraints(3, 2, 1, 1, 1, 0,
          GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
          new Insets(5, 5, 0, 0), 0, 0));
      panel.add(new JLabel(decode("")), new GridBagConstraints(2, 3, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
          new Insets(5, 15, 0, 0), 0, 0));
      panel.add(endField, new GridBagConstraints(3, 3, 1, 1, 1, 0,
          GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
          new Insets(5, 5, 0, 0), 0, 0));
      panel.add(new JLabel(decode("")), new GridBagConstraints(2, 4, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
          new Insets(5, 15, 0, 0), 0, 0));
      panel.add(stepField, new GridBagConstraints(3, 4, 1, 1, 1, 0,
          GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
          new Insets(5, 5, 0, 0), 0, 0));
      panel.add(new JPanel(), new GridBagConstraints(4, 4, 1, 1, 1, 0,
          GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
          new Insets(5, 5, 0, 0), 0, 0));
    }
    // This empty panel takes the cell at column 2, row 6, below the last label and field row.
    panel.add(new JPanel(), new GridBagConstraints(2, 6, 1, 1, 0, 0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(5, 5, 0, 0), 0, 0));
    // This empty panel at grid cell 15,15 has weights 1 and 1 and fills both ways, so it takes up
    // the spare space and keeps the fields packed at the top left.
    panel.add(new JPanel(), new GridBagConstraints(15, 15, 1, 1, 1, 1,
        GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,
            0, 0, 0), 0, 0));
    panel.setBorder(BorderFactory.createTitledBorder(decode("")));
    afterBuild();

    // The info label spans the width of row 0 with weightx 1, and the detail panel below it gets
    // weighty 1, so it takes the remaining height.
    contentPanel.add(infoLabel, new GridBagConstraints(0,0,1,1,1,0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(5,10,0,0),0,0));
    contentPanel.add(panel, new GridBagConstraints(0,2,5,1,1,1,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(5,5,5,5),0,0));
    
  }

  /**
   * After build.
   */
  private void afterBuild() {
  }

  /**
   * Builds the type panel.
   *
   * @return the j panel
   */
  private JPanel buildTypePanel() {
    // The value controls sit in row 0, the column table spans rows 2 and 3 across three columns,
    // and the two buttons stand beside the table in column 3.
    JPanel panel = new JPanel(new GridBagLayout());
    ButtonGroup modeGroup = new ButtonGroup();
    panel.add(enableCheckBox, new GridBagConstraints(0, 0, 1, 1, 0, 0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
            5, 0, 0, 5), 0, 0));

    panel.add(new JLabel(decode("")),
        new GridBagConstraints(1, 0, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 5, 5, 5), 0, 0));

    panel.add(valueCombo, new GridBagConstraints(2, 0, 1, 1, 0, 0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
            5, 5, 5, 5), 0, 0));

    panel.add(new JScrollPane(columnTable), new GridBagConstraints(0,
        2, 3, 2, 1, 1, GridBagConstraints.WEST,
        GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    // The upper button is anchored south-west and the lower one north-west, so the pair meets at
    // the middle of the table's height.
    panel.add(upButton, new GridBagConstraints(3, 2, 1, 1, 0, 0,
        GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(5, 5, 5, 5), 0, 0));
    panel.add(downButton, new GridBagConstraints(3, 3, 1, 1, 0, 0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(5, 5, 5, 5), 0, 0));

    TableSorter.decorateTable(columnTable);
    return panel;
  }

  /**
   * Refreshes the page from the current row.
   */
  private void refreshData() {
    // m_model must be set before this runs, because populateFields reads the row's item straight
    // away.
    ConfigRow model = m_model;
    ensureSubobjects(model);
    populateFields(model);
  }

  /**
   * Ensure subobjects.
   *
   * @param model the rowModel
   */
  private void ensureSubobjects(ConfigRow model) {
    try {
      // When the row has no batch, every saved state is assigned in turn, so the last saved one
      // wins: for states A saved, B unsaved, C saved, the batch ends up as C.
      if (model.getBatch() == null) {
        Object[] children = model.getModel().getStates().toArray();
        for (int i = 0; i < children.length; i++) {
          // Each state is cast to Batch; if that or any later step throws, the error is printed
          // and the rest of this method is skipped.
          Batch proc = (Batch) children[i];
          if (proc.isSaved()) {
            model.setBatch(proc);
          }
        }
      }
      if (isExtended()) {
        Record table = model.getTableDefinition().getSourceRef();
        // On the extended page the source record gets a new Task attached when it has none, so
        // after this step succeeds the record always has an attachment.
        if (table.getAttachment() == null) {
          table.setAttachment(new Task());
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Checks if is extended.
   *
   * @return true, if is extended
   */
  private boolean isExtended() {
    return wizardType == 1;
  }

  /**
   * Populate fields.
   *
   * @param model the rowModel
   */
  private void populateFields(ConfigRow model) {
    nameField.setText(model.getItem().getLabel());
    userField.setText(model.getItem().getPrimaryName());
    descriptionField.setText(model.getItem().getDescription());
    // The counter is shown as its decimal text, the same form that saveToModel parses back with
    // Integer.parseInt.
    size.setText(String.valueOf(model.getItem().getCounter()));

    if (isExtended()) {
      Record table = model.getTableDefinition().getSourceRef();
      Task task = model.getTask();
      // The column table is loaded from the row's source record together with its task.
      columnTable.load(table, task);

      startField.setText(String.valueOf(model.getItem().getOffset()));
      endField.setText(String.valueOf(model.getItem().getLimit()));
      stepField.setText(String.valueOf(model.getItem().getMaxLength()));
      minValueField.setText(String.valueOf(model.getItem().getMinLength()));

      int crit = model.getItem().getKindId();
      // The minimum value field is locked when the label for the current kind and mode equals
      // either of the two decoded labels, and it is editable for every other kind.
      if (StoredItem.getKindLabel(crit, model.isModeOne()).equals(decode("")) || StoredItem.getKindLabel(crit, model.isModeOne()).equals(decode(""))) {
        minValueField.setEditable(false);
      } else {
        minValueField.setEditable(true);
      }
      ModelRepository tasks = model.getModel();
      Object[] itemNames = (tasks != null) ? tasks.getSections()
          : new Object[0];
      // The combo lists two fixed entries first and then the model's sections, so three sections
      // give five entries with section i at index i + 2; without a model only the two fixed
      // entries remain.
      Object[] otherItems = new Object[2 + itemNames.length];
      otherItems[0] = decode("");
      otherItems[1] = decode("");
      for (int i = 0; i < itemNames.length; i++)
        otherItems[i + 2] = itemNames[i];
      valueCombo.setModel(new DefaultComboBoxModel(otherItems));

      // Kind 1 selects by task label, with a fixed entry as the fallback; kind 2 selects the
      // section whose id matches the task and ticks the enable check box; any other kind leaves
      // the selection to the new combo model.
      if (model.getSelectionKind() == 1) {
        if (model.getTask().getLabel() == decode("")) {
          valueCombo.setSelectedItem(decode(""));
        } else {
          valueCombo.setSelectedItem(model.getTask().getLabel());
        }
      } else if (model.getSelectionKind() == 2) {
        if (model.getTask() != null) {
          valueCombo.setSelectedItem(model.getModel().findSection(model.getTask().getId()));
          enableCheckBox.setSelected(true);
        }
      }
      // Button states are set after the combo is filled, because they depend on the row's
      // selection kind.
      updateButtonStates();
    }
    // The type combo is set last, for both layouts, to the label of the item's kind under the
    // row's mode.
    typeCombo.setSelectedItem(StoredItem.getKindLabel(model.getItem().getKindId(), model.isModeOne()));
  }

  /**
   * Update rowbuttons.
   */
  private void updateButtonStates() {
    ConfigRow model = getModel();
    // Everything is enabled first and then disabled again for kind 0, so each refresh replaces
    // whatever state the previous row left.
    upButton.setEnabled(true);
    downButton.setEnabled(true);
    valueCombo.setEnabled(true);
    fileButton.setEnabled(true);

    if (model.getSelectionKind() == 0) {
      upButton.setEnabled(false);
      downButton.setEnabled(false);
      valueCombo.setEnabled(false);
      fileButton.setEnabled(false);
    }
  }

  /**
   * Fill columns.
   *
   * @param model the rowModel
   * @param sql the SQL
   * @param conn the conn
   */
  private static void fillColumns(ConfigRow model, String sql, String conn) {
    try {
      // The SQL is only prepared, never executed, through an accessor for the connection named
      // conn, and the column list comes from the statement's metadata.
      PreparedStatement ps = model.getDatabaseContext().createAccessor(conn).prepare(sql).getPreparedStatement();
      ResultSetMetaData meta = ps.getMetaData();
      int colCount = meta.getColumnCount();
      ConnectionTarget[] cols = new ConnectionTarget[colCount];
      for (int i = 0; i < colCount; i++) {
        // JDBC column indexes start at 1, so array slot i takes column i + 1: with three columns,
        // slot 0 holds column 1 and slot 2 holds column 3.
        ConnectionTarget col = new ConnectionTarget(meta.getColumnName(1 + i), meta.getColumnTypeName(1 + i));
        cols[i] = col;
      }
      // The new array replaces the row's targets as a whole rather than adding to them.
      model.setTargets(cols);
      ps.close();
    } catch (Exception ex) {
    }
  }

  /**
   * Saves the previous row and loads the selected one.
   *
   * @param evt ListSelectionEvent
   *
   */
  public void valueChanged(ListSelectionEvent evt) {
    // A negative view index means no row is selected, and then nothing is saved or loaded.
    int i = wizard.getRowModel().getSelectedViewIndex();
    if (i < 0) {
      return;
    }
    try {

      if (!m_updating) {
        // The row loaded before the selection changed is saved first; if that fails, the error is
        // shown but the new row still loads and overwrites the edited fields.
        saveToModel();
      }
    } catch (Exception ex) {
      NarrowOptionPane.showErrorDialog(wizard.getFrame(), ex.getMessage());
    }
    m_model = wizard.getRowModel().getSelectedItem();
    refreshData();
    // The label shows the position counted from 1, so view index 0 appears as row 1, followed by
    // the item's label.
    infoLabel.setText(decode("") + (i + 1) + decode("") + m_model.getItemLabel() + "");
    
  }

  // Accessors used by the page's listeners.

  static JCheckBox getEnableCheckBox(FormWizardPage page) {
    return page.enableCheckBox;
  }

  /**
   * This goes through getModel while getFieldModel reads the field directly; both return the same
   * m_model.
   */
  static ConfigRow getModelOf(FormWizardPage page) {
    return page.getModel();
  }

  static JComboBox getValueCombo(FormWizardPage page) {
    return page.valueCombo;
  }

  /**
   * Listeners use this to save the fields and then reload them from the row, with save errors left
   * unreported.
   */
  static void runSaveAndRefresh(FormWizardPage page) {
    page.saveAndRefresh();
  }

  static ConfigRow getFieldModel(FormWizardPage page) {
    return page.m_model;
  }

  static ModelTable getColumnTable(FormWizardPage page) {
    return page.columnTable;
  }

  static SelectorDialogs getHelper(FormWizardPage page) {
    return page.helper;
  }

  static void runRefreshData(FormWizardPage page) {
    page.refreshData();
  }

  static JComboBox getTypeCombo(FormWizardPage page) {
    return page.typeCombo;
  }

  static boolean isExtendedOf(FormWizardPage page) {
    return page.isExtended();
  }

  static ConnectionWizard getWizard(FormWizardPage page) {
    return page.wizard;
  }

  static String chooseFileOf(FormWizardPage page) {
    return page.chooseFile();
  }

  static JTextField getNameField(FormWizardPage page) {
    return page.nameField;
  }

  static JTextField getDescriptionField(FormWizardPage page) {
    return page.descriptionField;
  }

  static JTextField getUserField(FormWizardPage page) {
    return page.userField;
  }

  static Window getParentWindow(FormWizardPage page) {
    return page.parentWindow;
  }

  /**
   * Decodes an obfuscated string literal.
   *
   * @param s the encoded text
   * @return the decoded text
   */
  private static String decode(String s) {
    // Each character is XORed with one of five fixed keys chosen by its index modulo 5, and the
    // keys repeat every five characters: index 7 gives 7 % 5 = 2 and so key 60. Because XOR with
    // the same key undoes itself, passing the result through this method again returns the input.
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 45;
          break;
        case 1:
          key = 13;
          break;
        case 2:
          key = 60;
          break;
        case 3:
          key = 37;
          break;
        default:
          key = 100;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars);
  }
}
