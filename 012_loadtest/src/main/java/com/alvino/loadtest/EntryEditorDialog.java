package com.alvino.loadtest;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumnModel;

/**
 * A modal dialog used to edit a list of entries.
 * The user may add and delete entries and configure
 * each one by specifying a name (a valid Java identifier),
 * a mode, and a readable disk file whose first lines
 * are shown as a preview.
 */
public class EntryEditorDialog extends SSJEDialog implements DocumentListener {

    static int flagBits;

    Vector entries = new Vector();
    ItemTableModel tableModel = new ItemTableModel(entries);
    DefaultComboBoxModel choiceModel = new DefaultComboBoxModel(
            new String[]{decodeString(""), decodeString("")}
    );

    private boolean refreshing;
    private int anchorRow = -1;

    private boolean accepted;

    DefaultListModel previewModel = new DefaultListModel();
    JPanel mainPanel = new JPanel();
    GridBagLayout mainLayout = new GridBagLayout();
    JPanel tablePanel = new JPanel();
    JScrollPane tableScroll = new JScrollPane();
    GridBagLayout tablePanelLayout = new GridBagLayout();
    JTable table = new JTable();
    JPanel fieldsPanel = new JPanel();
    GridBagLayout fieldsLayout = new GridBagLayout();
    JLabel nameLabel = new JLabel();
    GrayOutTextField nameField = new GrayOutTextField();
    Border fieldsBorder;
    JLabel pathLabel = new JLabel();
    GrayOutTextField pathField = new GrayOutTextField();
    JButton commitButton = new JButton();
    JLabel choiceLabel = new JLabel();
    JComboBox choiceCombo = new JComboBox();
    JLabel previewLabel = new JLabel();
    JButton browseButton = new JButton();
    JButton addButton = new JButton();
    JButton deleteButton = new JButton();
    JLabel spacerLabel = new JLabel();
    JPanel buttonPanel = new JPanel();
    GridBagLayout buttonLayout = new GridBagLayout();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    JScrollPane previewScroll = new JScrollPane();
    JList previewList = new JList();
    private boolean inSelectionEvent;
    private boolean inDeleteAction;
    JButton helpButton = new JButton();
    /**
     * Constructs an instance of this class.
     *
     * @param parent The parent frame
     * @param title The dialog title
     * @param modal  true iff the dialog is to be modal
     */
  public EntryEditorDialog(Frame parent, String title, boolean modal) {
    super(parent, title, modal);
    try {
      initComponents();
      pack();
      setSize (new Dimension(430, 400));
      setLocationRelativeTo(null);
      configureListeners();
    } catch(Exception x) {
      x.printStackTrace();
    }
  }

  /**
   * Constructs an instance of this class.
   */
  public EntryEditorDialog() {
    this(null, "", false);
  }

  /**
   * Initializes the component layout.
   * @throws Exception in the event of an unrecoverable error
   */
  void initComponents() throws Exception {

     // Determine the field and button heights
     int fieldHeight = 20;
     int buttonHeight = 22;
     if  ((GUIDefaults.isWindowsLargeFont()))  {
       fieldHeight =  GUIDefaults.getFieldHeight();
       buttonHeight = fieldHeight + 5;
     }

     // Compensate for large GUI Defaults
     table.setRowHeight ((GUIDefaults.getTableRowHeight(fieldHeight)));

     // Set the context Help
     StudioApplication.assignHelpTopicID (helpButton, decodeString(""));
     helpButton.addActionListener (StudioApplication.createHelpEventListener());

    fieldsBorder = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder (Color.white, new Color(165, 163, 151)),
        BorderFactory.createEmptyBorder(4, 4, 4, 4));

    mainPanel.setLayout (mainLayout);
    tablePanel.setLayout (tablePanelLayout);

    table.setModel (tableModel);
    tableScroll.setMinimumSize (new Dimension(24, 56));

    fieldsPanel.setLayout (fieldsLayout);
    nameLabel.setText (decodeString(""));
    nameField.setMinimumSize (new Dimension(100, fieldHeight));
    nameField.setPreferredSize (new Dimension(100, fieldHeight));
    nameField.setEnabled(false);
    fieldsPanel.setBorder (fieldsBorder);
    pathLabel.setText (decodeString(""));
    commitButton.setEnabled(false);
    commitButton.setMinimumSize (new Dimension(24, buttonHeight));
    commitButton.setPreferredSize (new Dimension(24, buttonHeight));
    commitButton.setText (decodeString(""));
    commitButton.addActionListener (new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            onCommit(e);
        }
    });
    choiceLabel.setText(decodeString(""));
    choiceCombo.setEnabled(false);
    choiceCombo.setModel(choiceModel);
    choiceCombo.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            commitFields();
        }
    });
    previewLabel.setText (decodeString(""));
    browseButton.setEnabled(false);
    browseButton.setText (decodeString(""));
    browseButton.addActionListener (new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            onBrowse(e);
        }
    });
    addButton.setText(decodeString(""));
    addButton.addActionListener (new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            onAdd(e);
        }
    });
    deleteButton.setEnabled(false);
    deleteButton.setText(decodeString(""));
    deleteButton.addActionListener (new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            onDelete(e);
        }
    });
    spacerLabel.setText (" ");
    buttonPanel.setLayout (buttonLayout);
    okButton.setText (decodeString(""));
    okButton.addActionListener (new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            onOk(e);
        }
    });
    cancelButton.setText (decodeString(""));
    cancelButton.addActionListener (new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            onCancel(e);
        }
    });
    previewList.setEnabled(false);
    previewList.setModel (previewModel);
    previewScroll.setMinimumSize (new Dimension(0, 80));
    previewScroll.setPreferredSize (new Dimension(0, 80));
    pathField.setEnabled(false);
    helpButton.setText (decodeString(""));
    this.getContentPane().add (mainPanel);
    mainPanel.add (tablePanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 4, 0, 4), 0, 0));
    tablePanel.add (tableScroll, new GridBagConstraints(0, 1, 0, 0, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    tablePanel.add (addButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
    tablePanel.add (deleteButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
    tablePanel.add (spacerLabel, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    mainPanel.add (fieldsPanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 4), 0, 0));
    tableScroll.getViewport().add(table, null);
    fieldsPanel.add (nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 4, 4), 0, 0));
    fieldsPanel.add (nameField, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 4, 0), 0, 0));
    fieldsPanel.add (pathLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 4, 4), 0, 0));
    fieldsPanel.add (pathField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 4, 0), 0, 0));
    fieldsPanel.add (commitButton, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 4, 0), 0, 0));
    fieldsPanel.add (choiceLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 4, 0), 0, 0));
    fieldsPanel.add (choiceCombo, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 4, 0), 0, 0));
    fieldsPanel.add (previewLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 4, 0), 0, 0));
    fieldsPanel.add (browseButton, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    fieldsPanel.add (previewScroll, new GridBagConstraints(1, 3, 2, 2, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    mainPanel.add (buttonPanel, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(8, 4, 8, 0), 0, 0));
    buttonPanel.add (okButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 4), 0, 0));
    buttonPanel.add (helpButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
    buttonPanel.add (cancelButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 4), 0, 0));
    previewScroll.getViewport().add(previewList, null);
  }

  /**
   * Configures the event listeners for the components.
   */
  private void configureListeners() {
    table.getSelectionModel().addListSelectionListener (new SelectionListener(this));
    nameField.getDocument().addDocumentListener (this);
    pathField.getDocument().addDocumentListener (this);
    TableColumnModel cm =  table.getColumnModel();
    cm.getColumn(0).setPreferredWidth(60);
    cm.getColumn(1).setPreferredWidth(50);
  }

  /**
   * Initializes the entries for the dialog.
   * @param entries The vector of entries
   * @see #getEntries
   */
  public void setEntries (Vector entries) {
    this.entries.clear ();
    int i = 0;
    int length = entries.size ();
    while (i < length) {
      RandomLineReader entry =  (RandomLineReader) entries.get(i);
      this.entries.add (new RandomLineReader(entry));
      ++i;
    }
    tableModel.fireTableDataChanged ();
    if  (tableModel.getRowCount() > 0)   {
      anchorRow = 0;
      table.setRowSelectionInterval(0, 0);
      refreshFields();
    }
  }

  /**
   * Retrieves the entries specified by the user.
   * @param entries The vector to receive the entries
   * @see #setEntries
   */
  public void getEntries (Vector entries) {
    entries.clear ();
    int i = 0;
    int length = this.entries.size ();
    while (i < length) {
      RandomLineReader entry =  (RandomLineReader) this.entries.get(i);
      entries.add (new RandomLineReader(entry));
      ++i;
    }
  }

  /**
   * Allows the user to edit the entries in the specified list.
   * @param entries The vector of entry objects.
   * If the function returns true, this vector will be
   * changed to reflect the user's selection
   * @param parent The parent frame
   * @return true iff the user accepted the changes made
   * to the entries; otherwise, the entries are unchanged
   */
  static public boolean editEntries (Vector entries, Frame parent) {
    EntryEditorDialog dialog = new EntryEditorDialog(parent, decodeString(""), true);
    dialog.setEntries(entries);
    dialog.setVisible(true);
    if  (dialog.accepted)   {
      dialog.getEntries(entries);
      return true;
    } else  {
      return false;
    }
  }

  /**
   * Refreshes the detail fields.
   */
  protected void refreshFields() {
    refreshing = true;
    try {
      int row = table.getSelectedRow();
      if  (row == -1 && table.getRowCount() > 0) {
        row = anchorRow;
      }
      RandomLineReader entry  = (row < 0) ? null : tableModel.getRow(row);
       boolean fHaveEntry  = (entry != null);
      nameField.setEnabled(fHaveEntry);
      choiceCombo.setEnabled(fHaveEntry);
      pathField.setEnabled(fHaveEntry);
      commitButton.setEnabled(fHaveEntry);
      previewList.setEnabled(fHaveEntry);
      browseButton.setEnabled(fHaveEntry);
      if  (entry == null)  {
        nameField.setText ("");
        choiceCombo.setSelectedIndex(0);
        pathField.setText ("");
        previewModel.clear();
        previewList.setModel(previewModel);
        return;
      }
      nameField.setText (entry.getTitle());
      pathField.setText (entry.getPath());
      choiceCombo.setSelectedIndex(entry.getMode());
      loadPreview ();
    }
    finally {
      refreshing = false;
    }
  }

  /**
   * Determines whether the specified name is a valid Java identifier.
   * @param name The name to be tested
   * @return true iff the name is valid
   */
  private boolean isValidIdentifier(String name) {
    int length  = name.length();
    if  (length == 0)  {
      return false;
    }
    if  (!Character.isJavaIdentifierStart(name.charAt(0))) {
      return false;
    }
    int i  = 1;
    length  = name.length();
    while (i < length) {
      if  (!Character.isJavaIdentifierPart(name.charAt(i))) {
        return false;
      }
      ++i;
    }
    return true;
  }

  /**
   * Determines whether the current selection in the entry
   * table is valid.
   * @return true iff the current selection is valid
   */
  protected boolean isSelectionValid() {
    int row = table.getSelectedRow();
    if  (row == -1 && table.getRowCount() > 0)  {
      row = anchorRow;
    }
    if  (row == -1)  {
      return true;
    }
    return (validateRow(row));
  }

  /**
   * Determines whether the specified row can be validated.
   * This method will display a message and change the
   * focus to the appropriate field if any invalid data
   * fields were detected.
   * @return true iff the specified row is valid
   */
  protected boolean validateRow(int row) {
      String name  = nameField.getText().trim();
    if  (name.length() == 0) {
      JOptionPane.showMessageDialog(this, decodeString(""), decodeString(""), JOptionPane.ERROR_MESSAGE);
      nameField.requestFocus();
      return false;
    }
    if  (!isValidIdentifier(name))  {
      JOptionPane.showMessageDialog(this,

          decodeString(""),decodeString(""),

          JOptionPane.ERROR_MESSAGE);
      nameField.requestFocus();
      return false;
    }
    int i = 0;
    int length = entries.size();
    while (i < length) {
      if  (i != row)   {
        RandomLineReader nextEntry  =  (RandomLineReader) entries.get(i);
        if  (name.equalsIgnoreCase(nextEntry.getTitle())) {
          JOptionPane.showMessageDialog(this,decodeString("") + nextEntry.getTitle().toUpperCase() + decodeString(""),decodeString(""),JOptionPane.ERROR_MESSAGE);
          nameField.requestFocus();
          return false;
        }
      }
      i++;
    }
      String path  = pathField.getText().trim();
    if  (path.length() == 0) {
      JOptionPane.showMessageDialog(this, decodeString(""), decodeString(""), JOptionPane.ERROR_MESSAGE);
      pathField.requestFocus();
      return false;
    }
      File file  = new File(path);
    if  (!file.exists())  {
      JOptionPane.showMessageDialog(this,
         decodeString("") + file.getAbsolutePath() + decodeString(""),decodeString(""), JOptionPane.ERROR_MESSAGE);
      pathField.requestFocus();
      return false;
    }
    if  (!file.canRead())  {
      JOptionPane.showMessageDialog(this,decodeString("") + file.getAbsolutePath() + decodeString(""),
            decodeString(""),JOptionPane.ERROR_MESSAGE);
      pathField.requestFocus();
      return false;
    }
    return true;
  }

  /**
   * Records the contents of the detail fields in the
   * entry table.
   * @return true if the fields were recorded; false if
   * the fields were not recorded
   */
  protected boolean commitFields() {
    if  (refreshing)   {
      return false;
    }
    int row = table.getSelectedRow();
    if  (row == -1 && table.getRowCount () > 0)  {
      row = anchorRow;
    }
    RandomLineReader entry  = tableModel.getRow(row);
    if  (entry == null)  {
      return false;
    }
    entry.setTitle (nameField.getText().trim());
    entry.setMode (choiceCombo.getSelectedIndex());
    entry.setPath (pathField.getText().trim());
    tableModel.fireTableRowsUpdated(row, row);
    return true;
  }

  ////////////////////////////////////////////////////
  //  Implementation of document listener
  ////////////////////////////////////////////////////
  /**
   * Handles a document insert update
   */
  public void insertUpdate(DocumentEvent e) {
    commitFields();
  }

  /**
   * Handles a document-removed update
   */
  public void removeUpdate(DocumentEvent e) {
    commitFields();
  }

  /**
   * A callback method invoked when one of the text
   * control fields is edited, to apply the current
   * edit value to the underlying entry object.
   * @param e A DocumentEvent describing the change
   */
  public void changedUpdate(DocumentEvent e) {
    commitFields();
  }

  /**
   * Handles a request to commit field values
   * @param e The action event
   */
  void onCommit(ActionEvent e) {
    commitFields ();
  }

  //////////////////////////////////////////////////////////////////////////
  //  Table selection event handler
  //////////////////////////////////////////////////////////////////////////
  /**
   * Handles an ListSelectionEvent generated
   * by the table control.
   * @param e The event.
   */
  protected void onSelectionChanged(ListSelectionEvent e) {
    if  (inSelectionEvent) {
      return;
    }
    try {
      inSelectionEvent = true;
        int row = table.getSelectedRow();
      if  (entries.size () == 0)   {
        row = -1;
      }
      deleteButton.setEnabled(row >= 0);
      if  (anchorRow  != -1 && anchorRow != row && !inDeleteAction && !validateRow(anchorRow))  {
        table.setRowSelectionInterval(anchorRow, anchorRow);
        return;
      } else  {
        anchorRow = row;
      }
      refreshFields ();
      nameField.requestFocus();
    }
    finally {
      inSelectionEvent = false;
    }
  }

  /**
   * Handles a request to add a new entry.
   * @param e The event
   */
  void onAdd(ActionEvent e) {
    // Only add a new row if the previous row can be validated.
    if  (table.getRowCount () > 0 &&  !validateRow(anchorRow))  {
      return;
    }
    RandomLineReader entry  = new RandomLineReader();
    int index = entries.size();
    entries.add(entry);
    tableModel.fireTableRowsInserted(index, index);
    table.setRowSelectionInterval(index, index);
  }

  /**
   * Handles a request to browse for a path
   * @param e The event
   */
  void onBrowse(ActionEvent e) {
    JFileChooser chooser  =  new JFileChooser(Folders.get(Folders.STUDIO_DATA_STAGE));
    chooser.setDialogTitle (decodeString(""));
    int response  = chooser.showOpenDialog(StudioApplication.getCurrentFrame());
    if  (response != JFileChooser.APPROVE_OPTION) {
      return;
    }
    File file = chooser.getSelectedFile();
    pathField.setText(file.getAbsolutePath());
    loadPreview();
  }

  /**
   * Handles a request to delete an entry.
   * @param e The event
   */
  void onDelete(ActionEvent e) {
    try {
        //  We don't want to flag an error to the user if
        //  the entry editor has been left dirty, since
        //  the user will lose it no matter what answer
        //  is given.
      inDeleteAction = true;
      // Ask the user to confirm the deletion
        int row = table.getSelectedRow();
      if  (row >= 0)  {
          int intOption = JOptionPane.showConfirmDialog(this, decodeString(""), decodeString(""), JOptionPane.YES_NO_OPTION,    JOptionPane.QUESTION_MESSAGE);
        if  (intOption == JOptionPane.YES_OPTION)  {
          entries.remove(row);
          tableModel.fireTableRowsDeleted(row, row);
          int nSelection = row;
          if  (nSelection >= entries.size())   {
            nSelection--;
          }
          if  (nSelection >= 0  && table.getRowCount () > 0)  {
            table.setRowSelectionInterval(nSelection, nSelection);
          }
          refreshFields();
        }
      }
    }
    finally {
      inDeleteAction = false;
    }
  }

  /**
   * Handles a request to accept user selections.
   * @param e The event
   */
  void onOk(ActionEvent e) {
    // Check for a valid selection.
    if  (!isSelectionValid()) {
      return;
    }
    accepted  = true;
    setVisible(false);
  }

  /**
   * Handles a request to cancel the dialog.
   * @param e The event
   */
  void onCancel(ActionEvent e) {
    accepted  = false;
    setVisible(false);
  }

  /**
   * Loads the preview data (up to the first 20 lines of the file)
   */
  void loadPreview () {
    previewModel.clear ();
    File file = new File(pathField.getText ());
    if  (!file.canRead())  {
      // Allow the selection through - the
      // validation routine will flag the error.
      return;
    }
    try {
      RandomAccessFile reader  = new RandomAccessFile(file, "");
      int i = 0;
      while (i < 20) {
        String next = reader.readLine ();
        if  (next == null )  {
          break;
        }
        previewModel.addElement(next);
        ++i;
      }
      reader.close ();
    }
    catch (IOException ioex) {
      // Nothing we can do here...
    }
  }

  /**
   * Handles a request to load the preview data
   * @param e The event
   */
  void onReloadPreview (ActionEvent e) {
    loadPreview ();
  }

   /**
    * Decodes an obfuscated string, returning a valid
    * string.
    */
   private static String decodeString(String s) {
      char[] chars = s.toCharArray();
      for(int i = 0, l = chars.length; i < l; i++) {
         switch(i%5) {
            case 0:
               chars[i] ^= 33;
               break;
            case 1:
               chars[i] ^= 40;
               break;
            case 2:
               chars[i] ^= 93;
               break;
            case 3:
               chars[i] ^= 14;
               break;
            default:
               chars[i] ^= 70;
               break;
         }
      }
      return new String(chars);
   }
}
