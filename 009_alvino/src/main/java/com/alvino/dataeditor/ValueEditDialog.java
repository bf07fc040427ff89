/*
 * Lets the user choose how a database object's rows are selected: a default mode, a mode that
 * stores a typed number in maxRowsParameter, or a mode that takes a clause typed into an embedded
 * text editor. createDialog constructs the dialog and then calls loadObject, which sets the
 * accessor and database object that checkQuery, openValueEditor and the browse button's enabled
 * state rely on. The three radio buttons share one ButtonGroup, and updateControlState enables the
 * inputs that fit the selected one. confirm turns the selection into result code 913, 911 or 914,
 * and cancel sets 0; callers read it through getResult once the modal dialog closes.
 */
package com.alvino.dataeditor;

import com.alvino.datamanager.DataManagerParameterGroup;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.text.TextEditor;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.HintTextArea;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class ValueEditDialog extends SSJEDialog
{

  JRadioButton queryRadio = new JRadioButton();
  JRadioButton defaultRadio = new JRadioButton();
  GridBagLayout layout = new GridBagLayout();
  JTextField valueField = new JTextField();
  JRadioButton literalRadio = new JRadioButton();
  JButton browseButton = new JButton();
  HintTextArea hintArea = new HintTextArea();
  /**
   * Result code read by getResult: 913 for default, 911 for number mode, 914 for clause mode, 0
   * for cancelled or never confirmed.
   */
  int result = 0;
  JButton okButton = new JButton();
  JButton cancelButton = new JButton();
  JButton helpButton = new JButton();
  TextEditor editor = ConfigurationManager.createTextEditor(decode(""));
  DatabaseAccessor accessor;
  DatabaseObject databaseObject;
  JTextField nameField = new JTextField();
  ButtonGroup modeGroup = new ButtonGroup();
  JLabel statusLabel = new JLabel();
  JPanel buttonPanel = new JPanel();
  GridBagLayout buttonLayout = new GridBagLayout();
  JCheckBox optionCheckBox = new JCheckBox();
  /**
   * prefix and value are filled by openValueEditor and can also be set from outside; getValue and
   * getSavedValue both return value.
   */
  String prefix = "";
  String value = "";

  public ValueEditDialog()
  {
    super(StudioApplication.getCurrentFrame(), true);
    setTitle(decode(""));
    setSize(580, 400);
    setLocationRelativeTo(null);
    try
    {
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void initComponents()
    throws Exception
  {
    // 21 pixels, unless large Windows fonts are on, in which case the field height from
    // GUIDefaults is used.
    int fieldHeight = 21;
    if (GUIDefaults.isWindowsLargeFont())
      fieldHeight = GUIDefaults.getFieldHeight();
    nameField.setEditable(false);
    nameField.setBackground(getBackground());
    nameField.setBorder(null);
    hintArea.setEditable(false);
    hintArea.setBackground(getBackground());
    hintArea.setLineWrap(true);
    hintArea.setWrapStyleWord(true);
    nameField.setFont(defaultRadio.getFont());

    hintArea.setText(decode(""));
    queryRadio.setText(decode(""));
    queryRadio.addActionListener(new EditorEventListener(this));
    defaultRadio.setSelected(true);
    defaultRadio.setText(decode(""));
    defaultRadio.addActionListener(new EditorCommandListener(this));
    getContentPane().setLayout(layout);
    valueField.setMinimumSize(new Dimension(75, fieldHeight));
    valueField.setPreferredSize(new Dimension(75, fieldHeight));
    literalRadio.setText(decode(""));
    literalRadio.addActionListener(new EditorCommandListenerSecond(this));
    browseButton.setToolTipText(decode(""));
    browseButton.setIcon(IconLoader.getIcon(decode("")));
    browseButton.addActionListener(new EditorFlagListener(this));
    okButton.setMnemonic('O');
    okButton.setText(decode(""));
    okButton.addActionListener(new EditorActionListenerSecond(this));
    cancelButton.setMnemonic('C');
    cancelButton.setText(decode(""));
    cancelButton.addActionListener(new EditorActionListenerThird(this));
    helpButton.setText(decode(""));
    helpButton.setIcon(IconLoader.getIcon(decode("")));
    helpButton.addActionListener(new EditorActionListenerFourth(this));
    statusLabel.setText(decode(""));
    statusLabel.setForeground(defaultRadio.getForeground());
    buttonPanel.setLayout(buttonLayout);
    optionCheckBox.setText(decode(""));
    getContentPane().add(queryRadio, new GridBagConstraints(0, 1, 2, 1, 0.0D, 0.0D, 18, 0, new Insets(5, 5, 0, 5), 0, 0));
    getContentPane().add(defaultRadio, new GridBagConstraints(0, 0, 5, 1, 0.0D, 0.0D, 18, 0, new Insets(10, 5, 0, 0), 297, 0));
    getContentPane().add(literalRadio, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(0, 5, 0, 0), 0, 0));
    getContentPane().add(browseButton, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, 10, 0, new Insets(0, 10, 0, 5), 0, 0));
    getContentPane().add(ConfigurationManager.makeScrollableEditor(editor), new GridBagConstraints(0, 5, 4, 1, 1.0D, 1.0D, 18, 1, new Insets(0, 10, 0, 0), 0, 0));
    getContentPane().add(valueField, new GridBagConstraints(2, 1, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(5, 0, 0, 0), 0, 0));
    getContentPane().add(nameField, new GridBagConstraints(0, 4, 5, 1, 0.0D, 0.0D, 10, 1, new Insets(10, 15, 0, 5), 0, 0));
    getContentPane().add(hintArea, new GridBagConstraints(1, 3, 4, 1, 0.0D, 0.0D, 18, 1, new Insets(0, 0, 0, 0), 0, 0));
    getContentPane().add(statusLabel, new GridBagConstraints(3, 1, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(5, 5, 0, 0), 0, 0));
    getContentPane().add(buttonPanel, new GridBagConstraints(0, 6, 5, 1, 1.0D, 0.0D, 10, 2, new Insets(0, 10, 5, 0), 0, 0));
    buttonPanel.add(okButton, new GridBagConstraints(2, 0, 1, 1, 1.0D, 0.0D, 14, 0, new Insets(5, 0, 5, 0), 0, 0));
    buttonPanel.add(cancelButton, new GridBagConstraints(3, 0, 1, 2, 0.0D, 0.0D, 18, 0, new Insets(5, 5, 5, 10), 0, 0));
    buttonPanel.add(optionCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(5, 10, 0, 0), 0, 0));
    buttonPanel.add(helpButton, new GridBagConstraints(1, 0, 1, 2, 0.0D, 0.0D, 10, 0, new Insets(5, 10, 5, 10), 0, 0));
    // Preloads the current maxRowsParameter, so confirming number mode without edits writes the
    // same value back.
    valueField.setText(DataManagerParameterGroup.maxRowsParameter.convertToString());
    // The group makes the radios mutually exclusive, which confirm and updateControlState rely on
    // when they test them one after another.
    modeGroup.add(defaultRadio);
    modeGroup.add(queryRadio);
    modeGroup.add(literalRadio);
    // Syncs the enabled controls with the default radio selected above, before loadObject has set
    // accessor.
    updateControlState();
  }

  public boolean isOptionSelected()
  {
    return optionCheckBox.isSelected();
  }

  void confirm(ActionEvent e)
  {
    // With the flag at zero, a selected default radio gives 913 and closes at once; otherwise
    // queryRadio is tested, and if neither matches, the clause path runs. With a nonzero flag the
    // queryRadio test is skipped, so a selected default radio takes the number path.
    boolean done = IconLoader2.DATA_EDITOR != 0;
    boolean flag = defaultRadio.isSelected();
    do
    {
      if (!done)
      {
        if (flag)
        {
          result = 913;
          if (!done)
            break;
        }
        flag = queryRadio.isSelected();
      }
      if (flag)
      {
        result = 911;
        try
        {
          // Non-numeric input such as "12a" makes parseInt throw; an error box appears and the
          // method returns before dispose, so the dialog stays open for correction.
          int value = Integer.parseInt(valueField.getText());
          DataManagerParameterGroup.maxRowsParameter.setValue(value);
        }
        catch (Exception ex)
        {
          JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), decode(""), StudioApplication.getTitle(), 0);
          return;
        }
      }
      else
      {
        // Validates the clause silently; on -1 checkQuery has already shown the error and the
        // dialog stays open.
        int mode = checkQuery(null, true);
        if (mode == -1)
          return;
        result = 914;
      }
    }
    while (false);
    dispose();
  }

  public String getEditorText()
  {
    return editor.getText();
  }

  public int getResult()
  {
    return result;
  }

  public String getPrefix()
  {
    return prefix;
  }

  public String getValue()
  {
    return value;
  }

  int checkQuery(ActionEvent e, boolean silent)
  {
    try
    {
      // The statement joins the object's name with the editor text, so a bad clause shows up here
      // as an SQLException.
      accessor.prepare((new StringBuilder()).append(decode("")).append(databaseObject.getName()).append(decode("")).append(editor.getText()).toString());
    }
    catch (SQLException ex)
    {
      // The driver formats the error text; the follow-up task is queued with invokeLater, so it
      // runs after the modal message box returns.
      JOptionPane.showMessageDialog(this, accessor.getDriver().formatError(ex), StudioApplication.getTitle(), 0);
      SwingUtilities.invokeLater(new FocusTaskSecond(this));
      return -1;
    }
    // silent suppresses the success message; confirm passes true, so a valid clause closes the
    // dialog with no extra prompt.
    if (!silent)
    {
      JOptionPane.showMessageDialog(this, decode(""), StudioApplication.getTitle(), 1);
      SwingUtilities.invokeLater(new FocusTaskThird(this));
    }
    return 1;
  }

  public void loadObject(DatabaseObject theObject)
  {
    // Must run before confirm in clause mode and before openValueEditor, since both dereference
    // accessor and databaseObject.
    accessor = theObject.getAccessor();
    databaseObject = theObject;
    nameField.setText((new StringBuilder()).append(decode("")).append(databaseObject.getName()).append(decode("")).toString());
    nameField.setFont(nameField.getFont().deriveFont(1));
    try
    {
      String query = (new StringBuilder()).append(decode("")).append(theObject.getOwner()).append(decode("")).append(theObject.getName()).toString();
      // Only column 1 of the first row is read; if the query fails or returns no row, getString
      // throws, the exception is swallowed and the default radio keeps its earlier label.
      ResultSet results = theObject.getAccessor().executeResults(query);
      results.next();
      defaultRadio.setText((new StringBuilder()).append(decode("")).append(results.getString(1)).append(decode("")).toString());
      results.close();
    }
    catch (Exception ex) { /* keep the default label when the lookup fails */ }
  }

  public static ValueEditDialog createDialog(DatabaseObject databaseObject)
  {
    ValueEditDialog dialog = new ValueEditDialog();
    dialog.loadObject(databaseObject);
    return dialog;
  }

  public String getSavedValue()
  {
    return value;
  }

  public void setValue(String newValue)
  {
    value = newValue;
  }

  public void setPrefix(String newPrefix)
  {
    prefix = newPrefix;
  }

  /**
   * Result 0 tells getResult callers the dialog was cancelled.
   */
  void cancel(ActionEvent e)
  {
    result = 0;
    dispose();
  }

  void onEditClick(ActionEvent e)
  {
    openValueEditor();
  }

  /**
   * These handlers only queue their work on the event thread and return at once.
   */
  void onBrowseClick(ActionEvent e)
  {
    SwingUtilities.invokeLater(new ReloadTask(this));
  }

  void onHelpClick(ActionEvent e)
  {
    SwingUtilities.invokeLater(new ReloadTaskSecond(this));
  }

  void onValueClick(ActionEvent e)
  {
    SwingUtilities.invokeLater(new ReloadTaskThird(this));
  }

  public void selectMode(int mode)
  {
    // Selects the radio for a result code and refreshes the controls: 913 selects default, 914
    // selects clause, 911 falls through to the query selection after the switch, and any other
    // code only refreshes. With a nonzero flag, 913 and 911 both end with the clause radio
    // selected.
    boolean done = IconLoader2.DATA_EDITOR != 0;
    switch (mode)
    {
    case 911: 
      break;

    case 913: 
      defaultRadio.setSelected(true);
      if (done)
        break;
      updateControlState();
      return;

    case 914: 
      literalRadio.setSelected(true);
      updateControlState();
      return;

    default:
      updateControlState();
      return;
    }
    queryRadio.setSelected(true);
    if (!done)
    {
      updateControlState();
      return;
    }
    literalRadio.setSelected(true);
    updateControlState();
  }

  void updateControlState()
  {
    boolean activate = IconLoader2.DATA_EDITOR != 0;
    // The check box is enabled in every mode.
    optionCheckBox.setEnabled(true);
    // With the flag at zero: default disables the number field, the browse button and the editor;
    // number mode enables only the number field; clause mode disables the number field, makes the
    // editor editable and enables browse only once loadObject has set accessor. If no radio is
    // selected, nothing changes.
    boolean flag = defaultRadio.isSelected();
    do
    {
      if (!activate)
      {
        if (flag)
        {
          valueField.setEnabled(false);
          browseButton.setEnabled(false);
          editor.setEditable(false);
          if (!activate)
            break;
        }
        flag = queryRadio.isSelected();
      }
      if (flag)
      {
        valueField.setEnabled(true);
        browseButton.setEnabled(false);
        editor.setEditable(false);
        if (!activate)
          break;
      }
      if (!activate)
      {
        if (!literalRadio.isSelected())
          break;
        valueField.setEnabled(false);
      }
      browseButton.setEnabled(accessor != null);
      editor.setEditable(true);
      // A FocusTask is queued to run after the current event is handled.
      SwingUtilities.invokeLater(new FocusTask(this));
    }
    while (false);
  }

  void openValueEditor()
  {
    // The owner-qualified name and the current value are passed in; when isConfirmed() is false
    // afterwards, the returned statement replaces value.
    QueryResultDialog dialog = new QueryResultDialog(databaseObject, (new StringBuilder()).append("").append(databaseObject.getOwner()).append(decode("")).append(databaseObject.getName()).toString(), value);
    dialog.setVisible(true);
    if (!dialog.isConfirmed())
    {
      value = dialog.getStatement();
      // prefix is rebuilt from the column list only when a statement came back; an empty statement
      // keeps the old prefix.
      if (!value.equals(""))
        prefix = dialog.buildColumnList();
      // The settings key is built from the server name, database, owner and object name; the
      // stored text is empty when value is empty, otherwise prefix and value joined by a decoded
      // separator.
      String key = (new StringBuilder()).append(databaseObject.getAccessor().getSession().getServerName()).append("").append(databaseObject.getDatabase()).append("").append(databaseObject.getOwner()).append("").append(databaseObject.getName()).toString();
      DataEditorSettings.settingsMap.put(key, value.equals("") ? "" : (new StringBuilder()).append(prefix).append(decode("")).append(value).toString());
    }
  }

  // XOR-decodes an obfuscated string literal with a repeating five-value key
  private static String decode(String s)
  {
    // Same position-modulo-5 XOR pass as in UpdateProgressDialog but with its own five keys;
    // running it twice gives back the original characters.
    char[] chars = s.toCharArray();
    int index = 0;
    while (index < chars.length) {
      int key;
      switch (index % 5)
      {
      case 0:
        key = 120;
        break;
      case 1:
        key = 3;
        break;
      case 2:
        key = 71;
        break;
      case 3:
        key = 102;
        break;
      default:
        key = 34;
        break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    }
    return new String(chars);
  }
}
