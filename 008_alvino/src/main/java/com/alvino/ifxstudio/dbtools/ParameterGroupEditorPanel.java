/*
 * Edits a parameter group of five items in a fixed order: two paths with browse buttons, a size,
 * an integer option and a checkbox. groupActivated copies items 0–4 into the widgets and sets
 * loaded. groupDeactivated writes them back through applyChanges only when loaded is set.
 * applyChanges skips empty text, stores item 3 only if it parses as an integer, and maps the
 * checkbox to one of two strings. The browse buttons hand their events to listener objects built
 * with this panel, and the directory chooser fills the matching field.
 */
package com.alvino.ifxstudio.dbtools;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.config.ConfigurationParameter;
import com.alvino.ifxstudio.api.config.ParameterGroup;
import com.alvino.ifxstudio.api.config.ParameterGroupEditor;
import com.alvino.ifxstudio.util.ExtensionFileFilter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class ParameterGroupEditorPanel extends JPanel
  implements ParameterGroupEditor {
  TitledBorder titleBorder;
  JPanel contentPanel = new JPanel();
  BorderLayout mainLayout = new BorderLayout();
  GridBagLayout contentLayout = new GridBagLayout();
  JPanel pathPanel = new JPanel();
  GridBagLayout pathLayout = new GridBagLayout();
  JLabel pathLabel = new JLabel();
  JTextField pathField = new JTextField();
  JButton pathButton = new JButton();
  JLabel logLabel = new JLabel();
  JTextField logField = new JTextField();
  JButton logButton = new JButton();
  JLabel sizeLabel = new JLabel();
  JTextField sizeField = new JTextField();
  JLabel optionLabel = new JLabel();
  JTextField optionField = new JTextField();
  JCheckBox optionCheckBox = new JCheckBox();
  /**
   * Set only after groupActivated has copied all five items without an exception, and cleared
   * after applying. It keeps a group whose values never reached the widgets from being overwritten
   * by stale widget text.
   */
  boolean loaded = false;
  Border pathBorder;
  JPanel optionsPanel = new JPanel();
  Border logBorder;
  TitledBorder optionsTitle;
  Border optionsBorder;
  Border checkBorder;
  GridBagLayout optionsLayout = new GridBagLayout();

  public ParameterGroupEditorPanel() {
    try {
      // Exceptions during setup are printed only, so the panel may be left partly built.
      initComponents();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void initComponents()
    throws Exception {
    this.titleBorder = new TitledBorder("");
    this.pathBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), decode(""));

    this.logBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), decode(""));

    setLayout(this.mainLayout);
    this.contentPanel.setLayout(this.contentLayout);
    this.pathPanel.setBorder(this.pathBorder);
    this.pathPanel.setLayout(this.pathLayout);
    this.pathLabel.setText(decode(""));

    this.pathButton.setMargin(new Insets(0, 14, 0, 14));
    this.pathButton.setText(decode(""));
    this.pathButton.addActionListener(new PrimaryActionListener(this));

    this.logLabel.setText(decode(""));

    this.logButton.setMargin(new Insets(0, 14, 0, 14));
    this.logButton.setText(decode(""));
    this.logButton.addActionListener(new SecondaryActionListener(this));

    this.sizeLabel.setText(decode(""));

    this.sizeField.setMinimumSize(new Dimension(63, 21));
    this.sizeField.setPreferredSize(new Dimension(64, 21));

    this.optionLabel.setText(decode(""));

    this.optionCheckBox.setText(decode(""));

    this.optionField.setMinimumSize(new Dimension(75, 21));
    this.optionField.setPreferredSize(new Dimension(75, 21));

    this.optionField.setText("");
    this.optionsPanel.setBorder(this.logBorder);
    this.optionsPanel.setLayout(this.optionsLayout);
    add(this.contentPanel, decode(""));

    // GridBagConstraints codes: anchor 18 = NORTHWEST, 17 = WEST, 10 = CENTER; fill 0 = NONE, 1 =
    // BOTH, 2 = HORIZONTAL. Each cell comes from its constraints, not from the order of the add
    // calls.
    this.contentPanel.add(this.pathPanel, new GridBagConstraints(0, 0, 2, 1, 1.0D, 0.0D, 18, 2, new Insets(5, 0, 0, 0), 0, 0));

    // The path panel's grid rows are: 0 path label, 1 path field and button, 2 log label, 3 log
    // field and button, 4 size label, 5 size field.
    this.pathPanel.add(this.pathLabel, new GridBagConstraints(0, 0, 3, 1, 0.0D, 0.0D, 17, 0, new Insets(5, 5, 0, 5), 0, 0));

    this.pathPanel.add(this.logLabel, new GridBagConstraints(0, 2, 3, 1, 0.0D, 0.0D, 17, 0, new Insets(5, 5, 0, 5), 0, 0));

    this.pathPanel.add(this.logField, new GridBagConstraints(0, 3, 3, 1, 1.0D, 0.0D, 10, 2, new Insets(0, 5, 0, 5), 0, 0));

    this.pathPanel.add(this.logButton, new GridBagConstraints(3, 3, 1, 1, 0.0D, 0.0D, 10, 0, new Insets(0, 0, 0, 5), 0, 0));

    this.pathPanel.add(this.pathField, new GridBagConstraints(0, 1, 3, 1, 1.0D, 0.0D, 10, 2, new Insets(0, 5, 0, 5), 0, 0));

    this.pathPanel.add(this.pathButton, new GridBagConstraints(3, 1, 1, 1, 0.0D, 0.0D, 10, 0, new Insets(0, 0, 0, 5), 0, 0));

    this.pathPanel.add(this.sizeLabel, new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(10, 5, 0, 5), 0, 0));

    this.pathPanel.add(this.sizeField, new GridBagConstraints(0, 5, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(0, 5, 10, 0), 0, 0));

    // weighty 1.0 with fill BOTH lets the options panel take the remaining vertical space below
    // the path panel.
    this.contentPanel.add(this.optionsPanel, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(0, 0, 0, 0), 0, 0));

    this.optionsPanel.add(this.optionLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 18, 0, new Insets(15, 10, 0, 5), 0, 0));

    // weighty 1.0 with a NORTHWEST anchor pins the checkbox to the top left and leaves the extra
    // height below it.
    this.optionsPanel.add(this.optionCheckBox, new GridBagConstraints(0, 1, 2, 1, 0.0D, 1.0D, 18, 0, new Insets(0, 10, 0, 0), 0, 0));

    this.optionsPanel.add(this.optionField, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, 18, 0, new Insets(15, 0, 5, 0), 0, 0));
  }

  public JComponent component()
  {
    return this;
  }

  public void groupActivated(ParameterGroup group) {
    // Requires at least five items. With fewer, or a non-String item 4, the exception is caught
    // after the earlier fields are filled and loaded stays false.
    ConfigurationParameter[] items = group.getItems();
    try {
      String sp = items[0].convertToString();
      // A null value leaves the field's previous text, which may remain from an earlier group.
      if (sp != null)
        this.pathField.setText(sp);
      String lp = items[1].convertToString();
      if (lp != null)
        this.logField.setText(lp);
      String mFS = items[2].convertToString();
      if (mFS != null)
        this.sizeField.setText(mFS);
      String nLN = items[3].convertToString();
      if (nLN != null) {
        this.optionField.setText(nLN);
      }
      String as = (String)items[4].getValue();
      if (as != null) {
        // The box is selected only when item 4 equals this one constant. Any other non-null value
        // clears it.
        this.optionCheckBox.setSelected(decode("").equals(as));
      }
      this.loaded = true; } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void groupDeactivated(ParameterGroup group)
  {
    // Skips writing back for a group that was never loaded.
    if (!this.loaded) return;
    applyChanges(group);
    this.loaded = false;
  }

  public void applyChanges(ParameterGroup group)
  {
    ConfigurationParameter[] items = group.getItems();
    try
    {
      String sp = this.pathField.getText();
      // Empty text is skipped, so clearing a field keeps the stored value rather than storing an
      // empty one.
      if (!"".equals(sp)) {
        items[0].setValue(sp);
      }
      String lp = this.logField.getText();
      if (!"".equals(lp)) {
        items[1].setValue(lp);
      }
      String mFS = this.sizeField.getText();
      if (!"".equals(mFS)) {
        items[2].setValue(mFS);
      }
      try
      {
        // only store the value if it is a valid integer
        Integer.parseInt(this.optionField.getText().trim());
        items[3].setValue(this.optionField.getText().trim());
      } catch (Exception ex) {
        // Type 0 is ERROR_MESSAGE. Item 3 keeps its old value and the method goes on to item 4.
        // For example, " 12 " is stored as "12", while "abc" raises this dialog.
        JOptionPane.showMessageDialog(this, decode("") + this.optionField.getText(), decode(""), 0);
      }

      String as = decode("");
      // The stored value is the first constant when the box is checked and the second when it is
      // not.
      if (!this.optionCheckBox.isSelected()) as = decode("");
      items[4].setValue(as);

      // Clearing the flag here means a later groupDeactivated does not apply the same values
      // again.
      this.loaded = false;
    }
    catch (Exception ccex) {
      // Any failure in the writes resets only item 0 to its default. Items already written keep
      // their new values, and an error from the reset is discarded.
      try { items[0].setValue(items[0].defaultValue()); } catch (Exception parameter) {
      }
    }
  }

  /**
   * Does nothing: widget edits stay until the next groupActivated overwrites the fields whose
   * values are not null.
   */
  public void cancelChanges(ParameterGroup group)
  {
  }

  void choosePath(ActionEvent e) {
    // Both choosers pass true, so they pick directories. A cancelled dialog returns null and
    // leaves the field unchanged.
    String s = chooseFile(true);
    if (s != null)
      this.pathField.setText(s);
  }

  void chooseLog(ActionEvent e) {
    String s = chooseFile(true);
    if (s != null)
      this.logField.setText(s);
  }

  String chooseFile(boolean directoriesOnly) {
    // Opens in the Folders.STUDIO_LOG folder. The branch with the extension filter runs only when
    // directoriesOnly is false.
    JFileChooser lc = new JFileChooser(Folders.get(Folders.STUDIO_LOG));
    if (!directoriesOnly) {
      lc.setDialogTitle(decode(""));
      lc.addChoosableFileFilter(new ExtensionFileFilter(decode(""), decode("")));
    }
    else
    {
      lc.setDialogTitle(decode(""));
      // Mode 1 is DIRECTORIES_ONLY.
      lc.setFileSelectionMode(1);
    }
    // 0 is APPROVE_OPTION. Any other result, such as cancel or close, returns null.
    if (lc.showOpenDialog(this) == 0)
      return lc.getSelectedFile().getAbsolutePath();
    return null;
  }

  // Decodes an obfuscated string literal with a repeating five-value XOR key.
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    int length = chars.length;
    int i = 0;
    while (i < length) {
      int key;
      switch (i % 5) {
      case 0:
        key = 46;
        break;
      case 1:
        key = 23;
        break;
      case 2:
        key = 27;
        break;
      case 3:
        key = 31;
        break;
      default:
        key = 29;
        break;
      }
      chars[i] = (char)(chars[i] ^ key);
      i++;
    }
    return new String(chars);
  }
}
