/*
 * Builds a panel where the user picks any number of smart blob spaces for a column from a
 * multi-select list, or ticks a checkbox that removes them. The constructor loads the space names,
 * selects those matching the column's stored fragments, attaches a selection listener and builds
 * the layout. onCheckToggled reacts to the checkbox: ticking clears the selection and the column's
 * storage options, and unticking re-enables the list with its first entry chosen. When the column
 * has no storage options, buildLayout and setTypeEnabled both tick the checkbox and disable the
 * list.
 */
package com.alvino.ifxstudio.column.editor;

import com.alvino.ifxstudio.api.tableeditor.StorageOptionFragment;
import com.alvino.ifxstudio.api.tableeditor.StorageOptions;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.informix.tableeditor.IfxTableMetaData;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class SmartBlobSpacePanel extends ColumnEditorPanel
{

  /**
   * The column is shared with package code through the static getColumn accessor.
   */
  private TEColumn column;

  JList blobSpaceList = new JList();
  JScrollPane listScroll = new JScrollPane();
  JCheckBox enableCheckBox = new JCheckBox();
  JLabel label = new JLabel();
  JButton button;

  /**
   * Set to this in the constructor, so getParentPanel returns the panel itself.
   */
  private SmartBlobSpacePanel self;

  GridBagLayout layout = new GridBagLayout();
  static ResourceBundle bundle = ResourceBundle.getBundle(decodeString(xorChars("")));

  private static String[] keys = {decodeString(xorChars("")),
                                decodeString(xorChars("")),
                                decodeString(xorChars(""))};

  public SmartBlobSpacePanel(TEColumn column)
  {
    super(column);

    this.column = column;

    self = this;

    enableCheckBox = new JCheckBox(bundle.getString(keys[0]));
    label = new JLabel(bundle.getString(keys[2]));
    button = new JButton(bundle.getString(keys[1]));

    String[] myblobSpaceList = IfxTableMetaData.getSmartBlobSpaceList(column.getTable().getAccessor());
    // The names are copied into a Vector both for the JList model and for indexOf lookups when
    // matching stored fragments.
    Vector myBlobVector = new Vector(5,5);
    for (int i = 0; i < myblobSpaceList.length; i++)
    {
      myBlobVector.add(myblobSpaceList[i]);
    }
    blobSpaceList = new JList(myBlobVector);

    StorageOptions storageOptions = self.column.getStorageOptions();

    if (storageOptions != null)
    {
    StorageOptionFragment[] storageOptionFragments= storageOptions.getStorageOptionFragments();
    if ( storageOptionFragments != null)
    {
    int[] myBlobSelection = new int[storageOptionFragments.length];
    for (int i = 0; i < storageOptionFragments.length; i++)
    {
      // A stored location missing from the list gives -1. JList.setSelectedIndices ignores indices
      // outside the model, so such a location is not selected.
      myBlobSelection[i] = myBlobVector.indexOf(storageOptionFragments[i].getLocation());

    }
    blobSpaceList.setSelectedIndices(myBlobSelection);

    }
    }
    // The selection listener is added after the initial selection, so restoring saved fragments is
    // not reported to it.
    blobSpaceList.addListSelectionListener(new FragmentSelectionListener(this));

    buildLayout();

  }

  public void setTypeEnabled(boolean enabled)
  {
    blobSpaceList.setEnabled(enabled);
    enableCheckBox.setEnabled(enabled);
    // After the list and checkbox are enabled, a column without storage options re-ticks the
    // checkbox and disables the list whatever the argument was.
    StorageOptions storageOptions = self.column.getStorageOptions();

    if (storageOptions != null)
    {
      return;
    }
    enableCheckBox.setSelected(true);
    blobSpaceList.setEnabled(false);
  }

  private void buildLayout()
  {
    this.setLayout(layout);
    label.setMaximumSize(new Dimension(1000,24));
    label.setMinimumSize(new Dimension(10,24));
    label.setPreferredSize(new Dimension(80,24));
    // This wraps the list built in the constructor, so the constructor must create blobSpaceList
    // before calling buildLayout.
    listScroll = new JScrollPane(blobSpaceList);
    listScroll.setMinimumSize(new Dimension(170,100));
    listScroll.setPreferredSize(new Dimension(170,100));
    this.setPreferredSize(new Dimension(150,100));

    // The checkbox listener receives this panel.
    enableCheckBox.addActionListener(new PanelActionListener(this));

    this.add(enableCheckBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 25, 0, 0), 0, 0));
    this.add(label, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 25, 0, 0), 0, 0));
    this.add(listScroll, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 25, 15, 0), 0, 0));
    // typeEnabled is inherited from ColumnEditorPanel and sets the starting enabled state of both
    // controls.
    blobSpaceList.setEnabled(typeEnabled);
    enableCheckBox.setEnabled(typeEnabled);
    StorageOptions storageOptions = self.column.getStorageOptions();

    if (storageOptions != null)
    {
      return;
    }
    enableCheckBox.setSelected(true);
    blobSpaceList.setEnabled(false);
  }

  void onCheckToggled(ActionEvent e)
  {
    // Ticking clears the list's selection, disables the list and sets the column's storage options
    // to null.
    if (enableCheckBox.isSelected())
    {
      int elementCount= blobSpaceList.getModel().getSize();
      blobSpaceList.removeSelectionInterval(0, elementCount);
      blobSpaceList.setEnabled(false);
      self.column.setStorageOptions(null);
    }
    else
    {
      // Unticking enables the list and selects the first entry when the list has any. With an
      // empty list nothing is selected.
      blobSpaceList.setEnabled(true);

      int elementCount= blobSpaceList.getModel().getSize();
      if (elementCount > 0)
      {
        blobSpaceList.setSelectedIndex(0);
      }
    }
  }

  static SmartBlobSpacePanel getParentPanel(SmartBlobSpacePanel panel){
    return panel.self;
    
  }
  
  static TEColumn getColumn(SmartBlobSpacePanel panel){
    return panel.column;
  }

  // Only single-character strings are masked.
  private static char[] xorChars(String plain) {
    char[] chars = plain.toCharArray();
    // Arrays of any length other than one come back unchanged.
    if (chars.length != 1) {
      return chars;
    }
    chars[0] = (char)(((int) chars[0]) ^ 104);
    return chars;
  }

  private static String decodeString(char[] key) {
    // This changes the given array in place, with the XOR key chosen by position modulo 5.
    char[] chars = key;
    int len = chars.length;
    for(int i = 0;i<len;i++) {
      switch(i%5) {
        case 0:
        chars[i] = (char)(((int)chars[i]) ^ 109);
        break;
        case 1:
        chars[i] = (char)(((int)chars[i]) ^ 30);
        break;
        case 2:
        chars[i] = (char)(((int)chars[i]) ^ 12);
        break;
        case 3:
        chars[i] = (char)(((int)chars[i]) ^ 127);
        break;
        default:
        chars[i] = (char)(((int)chars[i]) ^ 104);
        break;
      }
    }
    // The string is interned before it is returned.
    return new String(chars).intern();
  }
}
