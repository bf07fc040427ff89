/*
 * Builds a panel with a label and a numeric spinner for editing a column's data length, seeded
 * from the column's current type. The constructor sets the spinner bounds, picks a starting value
 * from the column type, registers a property-change listener built around this panel, then lays
 * out the components and applies the inherited editable flag. Static accessors hand the private
 * spinner and column to other code in the package. Two private static helpers build the resource
 * bundle name and the lookup keys at class load.
 */
package com.alvino.ifxstudio.column.editor;

import com.alvino.ifxstudio.tableeditor.ui.SpinnerField;
import com.alvino.ifxstudio.api.tableeditor.TEColumn;
import com.alvino.ifxstudio.informix.InformixAccessor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JLabel;

public class DataLengthPanel extends ColumnEditorPanel
{


  private SpinnerField sizeEditor = new SpinnerField();
  JLabel label = new JLabel();
  private TEColumn column;

  /**
   * Static initialisers may call the static helpers below even though those are declared later in
   * the class.
   */
  static ResourceBundle bundle = ResourceBundle.getBundle(decodeString(xorChars("")));

  GridBagLayout layout = new GridBagLayout();

  private static String[] keys = {decodeString(xorChars("")),
                                decodeString(xorChars(""))};

  public DataLengthPanel(TEColumn column)
  {
    super(column);
    this.column = column;
    label = new JLabel(bundle.getString(keys[1]));
    // The spinner is limited to 1 through 32767, and both bounds are set before the first setValue
    // call.
    sizeEditor.setMaximum(32767);
    sizeEditor.setMinimum(1);
    // The starting length comes from InformixAccessor.decodeDataTypeLength, which is given the
    // generic type code and the stored length.
    sizeEditor.setValue(InformixAccessor.decodeDataTypeLength(this.column.getColumnType().getGenericTypeCode(), this.column.getColumnType().getLength()));
    // When the lowercased type definition starts with keys[0], the stored length replaces the
    // decoded value.
    if (this.column.getColumnType().getTypeDefinition().toLowerCase().startsWith(keys[0]))
      sizeEditor.setValue(this.column.getColumnType().getLength());
    // The listener is registered after both setValue calls, so neither initial value is delivered
    // to it.
    sizeEditor.addPropertyChangeListener(new ColumnTypeChangeListener(this));
    buildLayout();
    // typeEnabled is inherited from ColumnEditorPanel.
    sizeEditor.setEditable(typeEnabled);
  }

  public void setTypeEnabled(boolean enabled)
  {
    sizeEditor.setEditable(enabled);

  }

  public void buildLayout()
  {
    this.setLayout(layout);
    label.setMaximumSize(new Dimension(7000, 24));
    label.setMinimumSize(new Dimension(50, 24));
    // The label is in row 0, takes all horizontal weight, fills horizontally and has a 25-pixel
    // left inset.
    this.add(label, new GridBagConstraints(0, 0, 1, 1, 1.0, 0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 25, 0, 0), 0, 0));
    // gridwidth and gridheight of 0 equal GridBagConstraints.REMAINDER, so the spinner spans the
    // rest of the grid. Its weighty of 1.0 with NONE fill keeps its natural size pinned top-left.
    this.add(sizeEditor, new GridBagConstraints(0, 1, 0, 0, 1.0, 1.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 25, 0, 0), 0, 0));

  }

  static SpinnerField getSizeEditor(DataLengthPanel panel){
    return panel.sizeEditor;
  }
  
  static TEColumn getColumn(DataLengthPanel panel){
    return panel.column;
  }

  // Only single-character strings are masked.
  private static char[] xorChars(String plain) {
    char[] chars = plain.toCharArray();
    // Arrays of any length other than one come back unchanged.
    if (chars.length != 1) {
      return chars;
    }
    chars[0] = (char)(((int) chars[0]) ^ 81);
    return chars;
  }

  private static String decodeString(char[] key) {
    // Each character is changed in place in the array passed in, with no copy made.
    char[] chars = key;
    int len = chars.length;
    for(int i = 0;i<len;i++) {
      // The XOR key repeats every five positions: in a 7-char array, positions 0 and 5 both use
      // 58, and positions 1 and 6 both use 80.
      switch(i%5) {
        case 0:
        chars[i] = (char)(((int)chars[i]) ^ 58);
        break;
        case 1:
        chars[i] = (char)(((int)chars[i]) ^ 80);
        break;
        case 2:
        chars[i] = (char)(((int)chars[i]) ^ 48);
        break;
        case 3:
        chars[i] = (char)(((int)chars[i]) ^ 75);
        break;
        default:
        chars[i] = (char)(((int)chars[i]) ^ 81);
        break;
      }
    }
    // intern returns the JVM's shared instance for equal strings.
    return new String(chars).intern();
  }
}
