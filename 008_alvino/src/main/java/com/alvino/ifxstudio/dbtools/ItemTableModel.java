/*
 * Serves a Swing table of ConfigRow objects held in an ordered Vector. Column 0 shows each row's
 * 1-based position, columns 1 and 2 show the OBJECT_KEY property of the row's first and second
 * SelectedItem references, and an optional column 3 shows an alias value, which is also what
 * setValueAt writes. addRow, removeRow and moveRow change only the Vector and fire no table-model
 * events, so a view must be refreshed by its caller. validateRows checks the references selected
 * by a bit mask before the rows are used.
 */
package com.alvino.ifxstudio.dbtools;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ItemTableModel extends AbstractTableModel
{
  String name;
  String title;
  Vector rows = new Vector(3);
  /**
   * Four names are kept even when getColumnCount reports 3, so getColumnName still answers for
   * index 3 with extraColumn off.
   */
  String columnNames[] = { decode(""), decode(""), decode(""), decode("") };

  /**
   * Bit flags for the validateRows mask. Only bits 0x1 and 0x2 are tested there, so CHECK_ALL (15
   * = 1|2|4|8) checks the same two references as a mask of 3.
   */
  public static final int CHECK_FIELD_1 = 1;

  public static final int CHECK_FIELD_2 = 2;

  public static final int CHECK_FIELD_3 = 4;

  public static final int CHECK_FIELD_4 = 8;

  public static final int CHECK_FIELD_5 = 16;

  public static final int CHECK_ALL = 15;

  /**
   * Switches getColumnCount between 3 and 4, showing or hiding the alias column that getValueAt
   * serves as index 3.
   */
  boolean extraColumn;

  public String getName()
  {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setValueAt(Object value, int row, int col) {
    // The column index is not used past this guard: any in-range cell stores the value under the
    // same alias key, and out-of-range rows are ignored.
    if ((row < 0) || (col < 0)) return;
    if (row >= this.rows.size()) return;
    ConfigRow itemRow = (ConfigRow)this.rows.elementAt(row);
    itemRow.putAlias(decode(""), value);
  }

  public String getTitle() {
    return this.title;
  }

  public ConfigRow[] getRows() {
    // Returns a new array in the current order, so reordering the array does not reorder the
    // model.
    return (ConfigRow[])this.rows.toArray(new ConfigRow[0]);
  }

  public ConfigRow getRow(int rowIndex) {
    if ((rowIndex < 0) || (rowIndex >= this.rows.size())) return null;
    return (ConfigRow)this.rows.elementAt(rowIndex);
  }

  public void addRow(ConfigRow row) {
    this.rows.add(row);
    int i = this.rows.size() - 1;
  }

  public void removeRow(ConfigRow row) {
    this.rows.indexOf(row);
    this.rows.remove(row);
  }

  public int indexOfRow(ConfigRow row) {
    return this.rows.indexOf(row);
  }

  public void moveRow(ConfigRow row, boolean up) {
    // Moves by removing the row and reinserting it beside its old slot. For example, with [A,B,C],
    // moveRow(C, true) gives nIdx=2 and then [A,C,B]. Moving the first row up or the last row down
    // changes nothing.
    int nIdx = this.rows.indexOf(row);
    if (up) {
      if (nIdx - 1 > -1) {
        this.rows.remove(row);
        this.rows.insertElementAt(row, nIdx - 1);
      }
    }
    else if (nIdx + 1 < this.rows.size()) {
      this.rows.remove(row);
      this.rows.insertElementAt(row, nIdx + 1);
    }
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public void setExtraColumn(boolean extraColumn) {
    this.extraColumn = extraColumn;
  }

  public int getRowCount() {
    return this.rows.size();
  }

  public int getColumnCount() {
    if (this.extraColumn) {
      return 4;
    }
    return 3;
  }

  public String getColumnName(int columnIndex) {
    if ((columnIndex >= this.columnNames.length) || (columnIndex < 0)) {
      return null;
    }
    return this.columnNames[columnIndex];
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    if ((rowIndex < 0) || (columnIndex < 0)) return null;
    if (rowIndex >= this.rows.size()) return null;
    ConfigRow myRow = (ConfigRow)this.rows.elementAt(rowIndex);
    switch (columnIndex)
    {
    case 0:
      // Derived from the position rather than stored, so the number follows moveRow and removeRow.
      return new Integer(rowIndex + 1);
    case 1:
      SelectedItem object = myRow.getFirstRef();
      if (object == null) return null;
      return object.getProperty(SelectedItem.OBJECT_KEY);
    case 2:
      SelectedItem related = myRow.getSecondRef();
      if (related == null) return null;
      return related.getProperty(SelectedItem.OBJECT_KEY);
    case 3:
      Object attribute = myRow.getAlias((Object) decode(""));
      // A missing alias shows as an empty string rather than null.
      if (attribute == null) return "";
      return attribute;
    }
    return null;
  }

  /**
   * Scans rows in order and throws at the first missing reference, testing the first reference
   * before the second. The message ends with the 1-based row number; for example, mask 3 with a
   * null second reference in the third row throws with suffix 3.
   */
  public void validateRows(int columns)
    throws Exception
  {
    for (int i = 0; i < this.rows.size(); i++) {
      ConfigRow row = (ConfigRow)this.rows.elementAt(i);
      if ((columns & 0x1) != 0) {
        SelectedItem object = row.getFirstRef();
        if (object == null) {
          throw new LoadException(decode("") + (i + 1));
        }
      }

      if ((columns & 0x2) != 0) {
        SelectedItem related = row.getSecondRef();
        if (related == null) {
          throw new LoadException(decode("") + (i + 1));
        }
      }
    }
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
        key = 11;
        break;
      case 1:
        key = 114;
        break;
      case 2:
        key = 26;
        break;
      case 3:
        key = 88;
        break;
      default:
        key = 50;
        break;
      }
      chars[i] = (char)(chars[i] ^ key);
      i++;
    }
    return new String(chars);
  }
}
