/*
 * Backs a Swing table whose rows are SecureProperties entries: columns 0 to 2 show text taken from
 * each entry, and column 3 is an editable checkbox that tracks membership in a separate
 * selected-rows list. The row list changes through setRows, addRow (which skips entries equal to
 * one already present), removeRow, removeRowAt and clear, and only the last two fire a table
 * change event. Column headers and the class names reported per column come from literals passed
 * through unscrambleChars and then buildString in the static initializer. Column classes are
 * loaded lazily by loadClass and cached in static fields.
 */
package com.alvino.monitor.maintblackout;

import com.alvino.sentinel.SecureProperties;

import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class BlackoutTableModel extends AbstractTableModel {

  /**
   * Index of the checkbox column; the methods below test the literal 3 directly rather than
   * reading this constant.
   */
  private static final int selectionColumn = 3;

  /**
   * Four headers: three built in the static initializer plus a single space for the checkbox
   * column, so getColumnCount returns 4.
   */
  protected static final String[] columnNames;
  protected List rows;
  /**
   * Rows whose checkbox is ticked; membership is tested with contains, so it depends on the rows'
   * equals.
   */
  protected List selectedRows;
  /**
   * Only stored and returned through setEnabled and getEnabled; isCellEditable does not consult
   * it.
   */
  protected boolean enabled;

  /**
   * Classes returned by getColumnClass, each null until first requested and then reused.
   */
  static Class booleanClass;
  static Class defaultClass;
  /**
   * Index 0 is the property key read for column 0, index 1 the class name for text columns, and
   * index 2 the class name for the checkbox column.
   */
  private static String[] strings;

  static {
     String[] decoded = new String[]{buildString(unscrambleChars("")), buildString(unscrambleChars("")), buildString(unscrambleChars(""))};
     strings = decoded;
     String[] names = new String[4];
     String name = buildString(unscrambleChars(""));
     names[0] = name;
     name = buildString(unscrambleChars(""));
     names[1] = name;
     name = buildString(unscrambleChars(""));
     names[2] = name;
     name = " ";
     names[3] = name;
     columnNames = names;
  }

  public BlackoutTableModel() {
     this.rows = new LinkedList<>();
     this.selectedRows = new LinkedList<>();
  }

  public int getColumnCount() {
     return columnNames.length;
  }

  public String getColumnName(int column) {
     return columnNames[column];
  }

  public Class getColumnClass(int column) {
     // When BlackoutPanel.flag is false, the class is loaded once and cached; otherwise the
     // current cache value, possibly null, is returned as is.
     boolean flag = BlackoutPanel.flag;
     if(column == 3) {
        Class checkClass = booleanClass;
        if(!flag) {
           if(checkClass == null) {
              checkClass = loadClass(strings[2]);
              booleanClass = checkClass;
           } else {
              checkClass = booleanClass;
           }
        }

        return checkClass;
     }

     Class textClass = defaultClass;
     if(!flag) {
        if(textClass == null) {
           textClass = loadClass(strings[1]);
           defaultClass = textClass;
        } else {
           textClass = defaultClass;
        }
     }

     return textClass;
  }

  public int getRowCount() {
     return this.rows.size();
  }

  /**
   * Keeps the given list itself and fires no event, so the caller must notify the table
   * afterwards.
   */
  public void setRows(List rows) {
     this.rows = rows;
  }

  /**
   * Appends only when isNewRow finds no equal row, and fires no event.
   */
  public void addRow(SecureProperties row) {
     boolean isNew = this.isNewRow(row);
     if(!BlackoutPanel.flag && isNew) {
        this.rows.add(row);
     }
  }

  // Returns true when no equal row is present yet.
  private boolean isNewRow(SecureProperties row) {
     boolean flag = BlackoutPanel.flag;
     int index = 0;
     boolean equal;
     // Linear scan with equals: the first match returns false and reaching the end returns true,
     // so an empty list always yields true.
     while(index < this.rows.size()) {
        equal = row.equals(this.rows.get(index));
        if(flag) {
           return equal;
        }

        if(flag) {
           return equal;
        }

        if(equal) {
           equal = false;
           return equal;
        }

        ++index;
        if(flag) {
           break;
        }
     }

     equal = true;
     return equal;
  }

  /**
   * Removes the first equal row and fires no event.
   */
  public void removeRow(SecureProperties row) {
     this.rows.remove(row);
  }

  public Object getValueAt(int rowIndex, int column) {
     // Negative indexes yield null; an index past the end fails inside List.get.
     if(rowIndex < 0) {
        return null;
     }

     SecureProperties row = (SecureProperties)this.rows.get(rowIndex);
     int value = column;
     if(!BlackoutPanel.flag) {
        switch(value) {
        case 0:
           return row.get(strings[0]);
        case 1:
           // Columns 1 and 2 show the first and second pieces of getRawAddress().
           return this.extractFirst(row.getRawAddress());
        case 2:
           return this.extractSecond(row.getRawAddress());
        case 3:
           // The membership test is held as 1 or 0 and turned into Boolean.TRUE or Boolean.FALSE
           // below; unknown columns return null.
           value = this.selectedRows.contains(row) ? 1 : 0;
           break;
        default:
           return null;
        }
     }

     return value != 0 ? Boolean.TRUE : Boolean.FALSE;
  }

  public void setValueAt(Object value, int rowIndex, int column) {
     boolean flag = BlackoutPanel.flag;
     int target = rowIndex;
     if(!flag) {
        if(target < 0) {
           return;
        }

        target = column;
     }

     // Only column 3 is writable: true appends the row to selectedRows, and false removes its
     // first occurrence.
     if(target == 3) {
        Boolean checked = (Boolean)value;
        SecureProperties row = (SecureProperties)this.rows.get(rowIndex);
        boolean selected = checked;
        if(!flag) {
           if(selected) {
              this.selectedRows.add(row);
              if(!flag) {
                 return;
              }
           }

           this.selectedRows.remove(row);
        }
     }
  }

  public boolean isCellEditable(int rowIndex, int column) {
     int target = column;
     if(!BlackoutPanel.flag) {
        if(target == 3) {
           return true;
        }

        // Any other column is mapped to 0, and 0 & 1 is 0, so column 1, for example, is reported
        // as not editable.
        target = 0;
     }

     return (target & 1) != 0;
  }

  private String extractSecond(String value) {
     String[] parts = value.split("");
     String[] result = parts;
     if(!BlackoutPanel.flag) {
        // Fewer than two pieces gives an empty string instead of an index error.
        if(result.length <= 1) {
           return "";
        }

        result = parts;
     }

     return result[1];
  }

  private String extractFirst(String value) {
     String[] parts = value.split("");
     return parts[0];
  }

  /**
   * Removes by position and fires a full data-changed event, unlike removeRow.
   */
  public void removeRowAt(int index) {
     this.rows.remove(index);
     this.fireTableDataChanged();
  }

  public void setSelectedRows(List selectedRows) {
     this.selectedRows = selectedRows;
  }

  public boolean getEnabled() {
     return this.enabled;
  }

  protected void setEnabled(boolean enabled) {
     this.enabled = enabled;
  }

  /**
   * Returns the model's own list, so changes made by the caller alter which checkboxes show as
   * ticked.
   */
  public List getSelectedRows() {
     return this.selectedRows;
  }

  public void clear() {
     this.rows.clear();
     this.fireTableDataChanged();
  }

  static Class loadClass(String className) {
     // a blank name names no particular class
     if (className.length() == 0) return Object.class;
     try {
        try {
           return Class.forName(className);
        } catch (ClassNotFoundException e) {
           // A ClassNotFoundException becomes a NoClassDefFoundError that carries the original
           // exception as its cause.
           throw new NoClassDefFoundError().initCause(e);
        }
     } catch (Throwable thrown) {
        throw rethrow(thrown);
     }
  }

  // First stage of the literal decoding: single-character values get their only character flipped.
  private static char[] unscrambleChars(String value) {
     char[] chars = value.toCharArray();
     int length;
     do {
        length = chars.length;
        // Arrays of length 0, or of length 2 or more, come back untouched; only a one-character
        // array reaches the flip below.
        if (length >= 2 || length == 0) {
           return chars;
        }
     } while(length == 0);

     // Example: character code 65 becomes 65 ^ 9 = 72.
     chars[0] = (char)(chars[0] ^ 9);
     return chars;
  }

  // Second stage of the literal decoding: XOR with a rotating five-value key.
  private static String buildString(char[] chars) {
     int length = chars.length;
     int index = 0;
     while (index < length) {
        int key;
        // The key by position modulo 5 is 18, 127, 102, 97, 9; for example, index 7 uses 102, so
        // code 100 becomes 100 ^ 102 = 2.
        switch(index % 5) {
        case 0:
           key = 18;
           break;
        case 1:
           key = 127;
           break;
        case 2:
           key = 102;
           break;
        case 3:
           key = 97;
           break;
        default:
           key = 9;
           break;
        }

        chars[index] = (char)(chars[index] ^ key);
        ++index;
     }

     // Interned so that identical results share one String instance.
     return new String(chars).intern();
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
     // The cast to T is erased, so any Throwable, checked or not, escapes undeclared; the method
     // never returns normally.
     throw (T) thrown;
  }
}
