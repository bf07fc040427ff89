/*
 * Builds a panel that chooses whether a column's data goes to one named storage location and, if
 * so, which one. A two-entry mode combo switches between no location and one location. The
 * location is typed into a text field or picked from a combo of blob spaces, depending on a
 * session property read in the constructor. getColumn writes the current choice back into the
 * column as an IfxFragmentation and returns it, and onModeChanged calls it after each mode change.
 * The initializing flag makes getColumn leave the column alone until buildLayout has finished
 * restoring the saved choice.
 */
package com.alvino.ifxstudio.column.editor;

import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;
import com.alvino.ifxstudio.informix.tableeditor.fragmentation.IfxFragment;
import com.alvino.ifxstudio.informix.tableeditor.fragmentation.IfxFragmentation;
import com.alvino.ifxstudio.util.GrayOutTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class FragmentationPanel extends ColumnEditorPanel
{


  private TEColumn column;

  String fragmentHint = "";
  static ResourceBundle bundle = ResourceBundle.getBundle(decodeString(xorChars("")));

  GridBagLayout layout = new GridBagLayout();
  JLabel label = new JLabel();
  JComboBox modeCombo = new JComboBox();
  JLabel blobSpaceLabel = new JLabel();
  JComboBox blobSpaceCombo = new JComboBox();
  GrayOutTextField locationField = new GrayOutTextField();
  private FragmentationPanel self;
  /**
   * This stays true until the last step of buildLayout, so getColumn calls triggered while the
   * widgets are being set up do not overwrite the column's stored options.
   */
  boolean initializing = true;

  String storageType;

  private static String[] keys = {decodeString(xorChars("")),
                                decodeString(xorChars("")),
                                decodeString(xorChars("")),
                                decodeString(xorChars("")),
                                decodeString(xorChars("")),
                                decodeString(xorChars("")),
                                decodeString(xorChars("")),
                                decodeString(xorChars("")),
                                decodeString(xorChars(""))};

  public FragmentationPanel(TEColumn column)
  {
    super(column);
    this.column = column;
    // The storage type is a session property under keys[2], and falls back to keys[0] when it is
    // absent. Its prefix later decides whether the text field or the blob space combo is used.
    storageType = (String)column.getTable().getAccessor().getSession().getProperty(keys[2]);
    if (storageType == null)
    {
      storageType = keys[0];
    }
    self = this;
    if (column == null)
    {
    buildLayout();
    return;
    }
    // Generic type code 11 selects the keys[3] hint, and every other code selects keys[1].
    // buildLayout puts the hint into the label text.
    if (column.getColumnType().getGenericTypeCode() == 11)
    {
      fragmentHint = keys[3];
    }
    else
    {
      fragmentHint = keys[1];
    }
    buildLayout();
  }

  public TEColumn getColumn()
  {
    // While initializing, the column is returned untouched.
    if (initializing)
    {
      return column;
    }
    IfxFragmentation ifxFragmentation;
    // Any index other than 1 stores an empty fragment array. This includes 0 and -1, which
    // JComboBox reports when nothing is selected.
    if (modeCombo.getSelectedIndex() != 1)
    {
      ifxFragmentation = new IfxFragmentation(column, new IfxFragment[0], "");
      column.setStorageOptions(ifxFragmentation);
      return column;
    }
    IfxFragment[] storageOptionFragments = new IfxFragment[1];

    // A storage type starting with keys[6] takes the location from the text field. Otherwise it
    // comes from the selected blob space, or is empty when the combo has no items.
    if (storageType.startsWith(keys[6]))
    {
      storageOptionFragments[0] = new IfxFragment(locationField.getText(), "");
    }
    else if (blobSpaceCombo.getItemCount() > 0)
    {
      storageOptionFragments[0] = new IfxFragment((String)blobSpaceCombo.getSelectedItem(), "");
    }
    else
    {
      storageOptionFragments[0] = new IfxFragment("", "");
    }

    // An empty location stores the same empty fragment array as mode 0, so choosing mode 1 with
    // nothing entered keeps no location.
    if (storageOptionFragments[0].getLocation().length() > 0)
    {
      ifxFragmentation = new IfxFragmentation(column, storageOptionFragments, "");
      column.setStorageOptions(ifxFragmentation);
    } else
    {
      ifxFragmentation = new IfxFragmentation(column, new IfxFragment[0], "");
      column.setStorageOptions(ifxFragmentation);
    }
    return column;
  }

  public void setTypeEnabled(boolean enabled)
  {
    modeCombo.setEnabled(enabled);
    blobSpaceCombo.setEnabled(enabled);
    locationField.setEditable(enabled);
  }

  private void buildLayout()
  {
    
    // The bundle pattern under keys[8] is formatted with fragmentHint as its only argument.
    MessageFormat mf = new MessageFormat(bundle.getString(keys[8]));
    Object[] tmp = {fragmentHint};
    label.setText(mf.format(tmp));
    
    this.setLayout(layout);
    blobSpaceLabel.setText(bundle.getString(keys[5]));

    // The listeners are attached before the combos get their models and selections below, so any
    // events those calls fire reach them while initializing is still true.
    modeCombo.addActionListener(new ColumnActionListener(this));
    blobSpaceCombo.addActionListener(new ColumnRefreshListener(this));
    locationField.addFocusListener(new FocusLostForwarder(this));
    this.add(label, new GridBagConstraints(0, 0, 1, 1, 0, 0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    // Only one of the text field or the blob space combo is added to the layout at row 3.
    // onModeChanged still toggles the visibility of both.
    if (storageType.startsWith(keys[6]))
    {
      this.add(locationField, new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0
                  , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    }
    else
    {
      this.add(blobSpaceCombo, new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0
                  , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    }
    this.add(modeCombo, new GridBagConstraints(0, 1, 1, 1, 0, .05
                , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    // Mode index 0 shows the keys[4] text and index 1 shows keys[7]. getColumn relies on this
    // order when it tests for index 1.
    String[] fragmentationModes = {bundle.getString(keys[4]), bundle.getString(keys[7])};
    modeCombo.setModel(new DefaultComboBoxModel(fragmentationModes));
    this.add(blobSpaceLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
    String[] myBlobList = IfxTableMetaData.getBlobSpaceList(column.getTable().getAccessor());
    blobSpaceCombo.setModel(new DefaultComboBoxModel(myBlobList));
    // Saved options are restored only when they exist and their type is the empty string.
    // Restoring selects mode 1 and shows the first fragment's location in whichever control is in
    // use.
    if ((column.getStorageOptions() != null))
    {
      if (column.getStorageOptions().getType().equals(""))
      {
      if (storageType.startsWith(keys[6]))
      {
        modeCombo.setSelectedIndex(1);
        locationField.setText(column.getStorageOptions().getStorageOptionFragments()[0].getLocation());
      }
      else
      {
        modeCombo.setSelectedIndex(1);
        blobSpaceCombo.setSelectedItem(column.getStorageOptions().getStorageOptionFragments()[0].getLocation());
      }
      }

    }
    initializing = false;
  }

  void onModeChanged(ActionEvent e){
    // Mode 0 hides the location controls and stores an empty fragmentation through getColumn.
    if (modeCombo.getSelectedIndex() == 0)
    {
      blobSpaceCombo.setVisible(false);
      blobSpaceLabel.setVisible(false);
      locationField.setVisible(false);
      getColumn();
      return;
    }
    blobSpaceCombo.setVisible(true);
    blobSpaceLabel.setVisible(true);
    // Switching to mode 1 clears the typed location and selects the first blob space, if any. Any
    // earlier choice is replaced before getColumn records the result.
    locationField.setText("");
    locationField.setVisible(true);


    int elementCount= blobSpaceCombo.getItemCount();
    if (elementCount > 0)
    {
      blobSpaceCombo.setSelectedIndex(0);
    }
    getColumn();
  }

  // Only single-character strings are masked.
  private static char[] xorChars(String plain) {
    char[] chars = plain.toCharArray();
    // Arrays of any length other than one come back unchanged.
    if (chars.length != 1) {
      return chars;
    }
    chars[0] = (char)(((int) chars[0]) ^ 24);
    return chars;
  }

  private static String decodeString(char[] key) {
    // This works in place on the given array, and the key cycles over positions modulo 5.
    char[] chars = key;
    int len = chars.length;
    for(int i = 0;i<len;i++) {
      switch(i%5) {
        case 0:
        chars[i] = (char)(((int)chars[i]) ^ 58);
        break;
        case 1:
        chars[i] = (char)(((int)chars[i]) ^ 5);
        break;
        case 2:
        chars[i] = (char)(((int)chars[i]) ^ 85);
        break;
        case 3:
        chars[i] = (char)(((int)chars[i]) ^ 101);
        break;
        default:
        chars[i] = (char)(((int)chars[i]) ^ 24);
        break;
      }
    }
    // The result is interned so equal keys share one instance.
    return new String(chars).intern();
  }

}
