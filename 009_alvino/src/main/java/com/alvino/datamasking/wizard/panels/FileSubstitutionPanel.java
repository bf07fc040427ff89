/*
 * Swing panel in the masking wizard where the user picks a file, a field number and a delimiter to
 * build a file substitution masking value for one column. setValue loads the controls from an
 * existing file substitution value, or from the last browsed file for any other value. getValue
 * reads the controls back into a new FileSubstitionValue for the same column and index. applyValue
 * checks the file field, builds that value and hands it to FileSubstitutionDialog, while
 * browseFile fills the file field from a file chooser and remembers the choice in selectedFile.
 */
package com.alvino.datamasking.wizard.panels;

import com.alvino.common.Folders;
import com.alvino.datamanager.Delimiter;
import com.alvino.datamasking.FileSubstitionValue;
import com.alvino.datamasking.MaskingValue;
import com.alvino.datamasking.MaskingValueException;
import com.alvino.datamasking.wizard.FileSubstitutionDialog;
import com.alvino.datamasking.wizard.MaskingValueFactory;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.ExtensionFileFilter;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.SpinEditField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class FileSubstitutionPanel extends MaskingWizardPanel {

  private static final Dimension defaultSize = new Dimension(120, 21);

  /** the file path field */
  private JTextField fileField;

  /** delimiter combo box */
  private JComboBox delimiterCombo;

  /** The Validate button */
  private JButton validateButton;

  /** The Browse button */
  private JButton browseButton;

  /** Field spinner */
  private SpinEditField fieldSpinner;

  /**
   * Copied from defaultSize so the large-font scaling below changes only this panel's size; used
   * as the preferred size of the delimiter combo and the field spinner.
   */
  private Dimension fieldSize = new Dimension(defaultSize);

  /**
   * Value being edited; getValue reads its column and column index, so setValue must be called
   * with a non-null value first.
   */
  MaskingValue value;

  /**
   * Last file approved in browseFile; it sets the chooser's start location and refills the file
   * field when setValue receives a value that is not a file substitution.
   */
  File selectedFile;

  public FileSubstitutionPanel() {

    // Under Windows large fonts the width is multiplied by the scale factor, and the compound
    // assignment narrows the product back to int; the height comes from the GUI defaults instead.
    if (GUIDefaults.isWindowsLargeFont()) {
      fieldSize.width *= GUIDefaults.getFontScaleFactor();
      fieldSize.height = GUIDefaults.getFieldHeight();
    }

    setBorder(new EmptyBorder(0, 10, 0, 0));

    GridBagLayout gridBagLayout = new GridBagLayout();
    // Only the middle column (file field, spinner, combo) takes extra width; the label and button
    // columns stay at their preferred sizes.
    gridBagLayout.columnWeights = new double[] { 0.0, 1.0, 0.0 };
    setLayout(gridBagLayout);

    // Rows start at gridy 1: row 1 holds the file, row 2 the field number and row 3 the delimiter.
    JLabel fileLabel = new JLabel(decodeText(""));
    GridBagConstraints gbc_fileLabel = new GridBagConstraints();
    gbc_fileLabel.anchor = GridBagConstraints.WEST;
    gbc_fileLabel.insets = new Insets(0, 5, 5, 5);
    gbc_fileLabel.gridx = 0;
    gbc_fileLabel.gridy = 1;
    add(fileLabel, gbc_fileLabel);

    fileField = new JTextField();
    GridBagConstraints gbc_fileField = new GridBagConstraints();
    gbc_fileField.weightx = 1.0;
    gbc_fileField.insets = new Insets(0, 0, 5, 5);
    gbc_fileField.fill = GridBagConstraints.HORIZONTAL;
    gbc_fileField.gridx = 1;
    gbc_fileField.gridy = 1;
    add(fileField, gbc_fileField);
    fileField.setColumns(10);

    browseButton = new JButton(decodeText(""));
    // Clicks on the browse button go to a PreviousPageListener bound to this panel.
    PreviousPageListener browseFileListener = new PreviousPageListener(this);
    browseButton.addActionListener(browseFileListener);
    GridBagConstraints gbc_browseButton = new GridBagConstraints();
    gbc_browseButton.anchor = GridBagConstraints.WEST;
    gbc_browseButton.insets = new Insets(5, 0, 5, 5);
    gbc_browseButton.gridx = 2;
    gbc_browseButton.gridy = 1;
    add(browseButton, gbc_browseButton);

    JLabel fieldLabel = new JLabel(decodeText(""));
    GridBagConstraints gbc_fieldLabel = new GridBagConstraints();
    gbc_fieldLabel.anchor = GridBagConstraints.WEST;
    gbc_fieldLabel.insets = new Insets(0, 5, 5, 5);
    gbc_fieldLabel.gridx = 0;
    gbc_fieldLabel.gridy = 2;
    add(fieldLabel, gbc_fieldLabel);

    fieldSpinner = new SpinEditField();
    GridBagConstraints gbc_fieldSpinner = new GridBagConstraints();
    gbc_fieldSpinner.ipadx = 10;
    gbc_fieldSpinner.anchor = GridBagConstraints.WEST;
    gbc_fieldSpinner.insets = new Insets(5, 0, 5, 5);
    gbc_fieldSpinner.gridx = 1;
    gbc_fieldSpinner.gridy = 2;
    add(fieldSpinner, gbc_fieldSpinner);

    validateButton = new JButton(decodeText(""));
    // Clicks on the validate button go to a NextPageListener bound to this panel.
    NextPageListener nextPageListener = new NextPageListener(this);
    validateButton.addActionListener(nextPageListener);
    GridBagConstraints gbc_validateButton = new GridBagConstraints();
    gbc_validateButton.fill = GridBagConstraints.HORIZONTAL;
    gbc_validateButton.anchor = GridBagConstraints.WEST;
    gbc_validateButton.insets = new Insets(5, 0, 5, 5);
    gbc_validateButton.gridx = 2;
    gbc_validateButton.gridy = 2;
    add(validateButton, gbc_validateButton);

    JLabel delimiterLabel = new JLabel(decodeText(""));
    GridBagConstraints gbc_delimiterLabel = new GridBagConstraints();
    gbc_delimiterLabel.anchor = GridBagConstraints.EAST;
    gbc_delimiterLabel.insets = new Insets(5, 5, 0, 5);
    gbc_delimiterLabel.gridx = 0;
    gbc_delimiterLabel.gridy = 3;
    add(delimiterLabel, gbc_delimiterLabel);

    delimiterCombo = new JComboBox<>();

    GridBagConstraints gbc_delimiterCombo = new GridBagConstraints();
    gbc_delimiterCombo.ipadx = 10;
    gbc_delimiterCombo.anchor = GridBagConstraints.WEST;
    gbc_delimiterCombo.insets = new Insets(5, 0, 0, 5);
    gbc_delimiterCombo.gridx = 1;
    gbc_delimiterCombo.gridy = 3;
    add(delimiterCombo, gbc_delimiterCombo);

    getDelimiterCombo().setPreferredSize(fieldSize);
    getFieldSpinner().setPreferredSize(fieldSize);
    getFieldSpinner().setText(""); //$NON-NLS-1$
    // The spinner starts blank and accepts nothing below 1.
    getFieldSpinner().setMinimumValue(1L);
    // The combo is filled once here; the non-editable combo does not select a delimiter in
    // setValue unless it equals one of these items.
    populateDelimiters();
  }

  public void setValue(MaskingValue value) {
    this.value = value;
    // For an existing file substitution value, its file, delimiter and field properties are copied
    // into the controls and the method returns, so selectedFile is not applied.
    if ((this.value instanceof FileSubstitionValue)) {
      String filename = (String) this.value.getProperty(FileSubstitionValue.FILE);
      Delimiter delimiter = (Delimiter) this.value.getProperty(FileSubstitionValue.DELIMITER);
      String field = (String) this.value.getProperty(FileSubstitionValue.FIELD);

      getFileField().setText(filename);
      getDelimiterCombo().setSelectedItem(delimiter);
      getFieldSpinner().setText(field);
      return;
    }
    else {
      // Other value kinds clear the spinner; the file field keeps its text unless a file was
      // browsed earlier.
      getFieldSpinner().setText(""); //$NON-NLS-1$
    }

    if(selectedFile != null) {
      getFileField().setText(selectedFile.getAbsolutePath());
    }
  }

  /**
   * Throws WizardException when the file text is empty; otherwise it stores the raw control
   * contents as properties: the field as spinner text and the delimiter as the selected combo
   * item, which is the first item added unless the user changed it.
   */
  public MaskingValue getValue() throws WizardException, MaskingValueException {

    if (ServerStudioUtils.isEmpty(getFileField().getText())) {
      throw new WizardException(decodeText("")); //$NON-NLS-1$
    }

    FileSubstitionValue v = MaskingValueFactory.createFileSubstitutionValue(this.value.getColumn(),
        this.value.getColumnIndex());

    v.setProperty(FileSubstitionValue.FILE, getFileField().getText());
    v.setProperty(FileSubstitionValue.DELIMITER, getDelimiterCombo().getSelectedItem());
    v.setProperty(FileSubstitionValue.FIELD, getFieldSpinner().getText());

    return v;

  }

  public JComponent getContent() {
    return this;
  }

  /**
   * Addition order sets the display order, and the combo selects the first item added by default.
   */
  void populateDelimiters() {
    getDelimiterCombo().addItem(Delimiter.of(3));
    getDelimiterCombo().addItem(Delimiter.of(1));
    getDelimiterCombo().addItem(Delimiter.of(2));
    getDelimiterCombo().addItem(Delimiter.of(0));
  }

  protected JComboBox getDelimiterCombo() {
    return delimiterCombo;
  }

  protected JButton getValidateButton() {
    return validateButton;
  }

  protected JButton getBrowseButton() {
    return browseButton;
  }

  /**
   * An empty file field gives an error dialog and focus on that field; any exception from getValue
   * is printed and the dialog is not shown. The cast holds because getValue returns a
   * FileSubstitionValue or throws.
   */
  protected void applyValue() {
    if (getFileField().getText().length() == 0) {
      getFileField().requestFocus();
      JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), decodeText(""), //$NON-NLS-1$
          StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
      return;
    }

    FileSubstitionValue mv = null;
    try {
      mv = (FileSubstitionValue) getValue();
    }
    catch (Exception ex) {
      ex.printStackTrace();
      return;
    }

    FileSubstitutionDialog.show(mv);
  }

  public JTextField getFileField() {
    return fileField;
  }

  protected SpinEditField getFieldSpinner() {
    return fieldSpinner;
  }

  /**
   * The chooser opens at the last selected file, or at the studio data stage folder when nothing
   * has been browsed yet.
   */
  protected void browseFile() {
    String filename = null;
    
    if(selectedFile != null) {
      filename = selectedFile.getAbsolutePath();
    }

    if (filename == null) {
      filename = Folders.get(Folders.STUDIO_DATA_STAGE).getAbsolutePath();
    }

    JFileChooser fileChooser = new JFileChooser(filename);
    fileChooser.setDialogTitle(decodeText("")); //$NON-NLS-1$

    ExtensionFileFilter choosableFileFilter = new ExtensionFileFilter(decodeText(""), //$NON-NLS-1$
        decodeText(""));

    fileChooser.addChoosableFileFilter(choosableFileFilter);

    // Two filters are added and the second one is made active.
    choosableFileFilter = new ExtensionFileFilter(decodeText(""), decodeText("")); //$NON-NLS-1$ //$NON-NLS-2$
    fileChooser.addChoosableFileFilter(choosableFileFilter);
    fileChooser.setFileFilter(choosableFileFilter);

    int returnVal = fileChooser.showOpenDialog(this);
    // Only an approved choice updates the file field and selectedFile; cancelling leaves both
    // unchanged.
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      File selectedFile = fileChooser.getSelectedFile();
      getFileField().setText(selectedFile.getAbsolutePath());
      this.selectedFile = selectedFile;


    }

  }

  /** Decodes an obfuscated text constant by XOR with a repeating five-value key. */
  private static String decodeText(String s) {
    // The key depends only on the position i % 5, so the same character maps differently at
    // different offsets, and applying the method twice returns the input.
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 71;
          break;
        case 1:
          key = 86;
          break;
        case 2:
          key = 106;
          break;
        case 3:
          key = 86;
          break;
        default:
          key = 76;
          break;
      }
      // Both operands are 16-bit char values, so the XOR result fits when cast back to char.
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars);
  }
}
