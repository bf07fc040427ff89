/*
 * A read-only Swing table model over a Vector of Item rows, shown in the columns named by
 * columnNames. Rows are filled from and written to a FlagStore, and addItem and removeItem change
 * the Vector under a lock and fire the matching row event. getValueAt maps column 0 to a label
 * chosen by the item's type code and later columns to the item's fields, while iconForType maps
 * the same type codes to icons. All labels, column names and icon names come from decodeChars at
 * class load.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.sentinel.FlagStore;
import com.alvino.sentinel.Item;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

public class ItemTableModel extends AbstractTableModel {
  Vector items;
  /**
   * Instance initializers run after static ones, so strings[0] is already set; since it is one
   * static element, every model instance locks the same object.
   */
  protected final Object lock = strings[0];
  static String[] columnNames;
  private static String[] strings = new String[]{
    decodeChars(xorChars("")),
    decodeChars(xorChars("")),
    decodeChars(xorChars("")),
    decodeChars(xorChars("")),
    decodeChars(xorChars("")),
    decodeChars(xorChars("")),
    decodeChars(xorChars("")),
    decodeChars(xorChars(""))
  };

  static {
    // Runs after the strings initializer above, as static initializers run in text order.
    columnNames = new String[]{decodeChars(xorChars("")),
      decodeChars(xorChars("")),
      decodeChars(xorChars("")),
      decodeChars(xorChars(""))
    };
  }

  public ItemTableModel() {
    super();
    items = new Vector();
  }

  /**
   * With guardFlag false this clears the rows, returns on a null record or null item list, and
   * otherwise appends the record's items to this model's own Vector; no table event is fired here.
   */
  public void loadFrom(FlagStore record) {
    boolean flag = AppSettings.guardFlag;
    items.clear();
    if (!flag && record == null) return;
    Vector loadedItems = record.getItems();
    Vector target = loadedItems;
    if (!flag) {
      if (loadedItems == null) return;
      target = items;
    }
    target.addAll(loadedItems);
  }

  /**
   * Passes this model's own Vector object to the record.
   */
  public void saveTo(FlagStore record) {
    record.setItems(items);
  }

  public void addItem(Item item) {
    synchronized (lock) {
      // The old size is the new row's index, so the event fired after the add names exactly that
      // last row.
      int index = items.size();
      items.add(item);
      fireTableRowsInserted(index, index);
    }
  }

  public void removeItem(int index) {
    synchronized (lock) {
      // An out-of-range index makes Vector.remove throw before any event is fired.
      items.remove(index);
      fireTableRowsDeleted(index, index);
    }
  }

  public int getColumnCount() {
    return columnNames.length;
  }

  public String getColumnName(int j) {
    return columnNames[j];
  }

  public int getRowCount() {
    return items.size();
  }

  public Item getItem(int rowIndex) {
    return (Item) items.get(rowIndex);
  }

  public Item[] getItems() {
    return (Item[]) items.toArray(new Item[items.size()]);
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    Item row = (Item) items.get(rowIndex);
    int code = columnIndex;
    // With guardFlag false, column 0 swaps the column index for the row's type code and falls into
    // the label switch: type 2 gives strings[4], type 12 gives strings[3], an unknown type gives
    // "". Index 4, past the named columns, returns the Item itself to direct callers.
    if (!AppSettings.guardFlag) {
      switch (code) {
        case 0:
          // column 0 shows a label for the item's type code
          code = row.getType();
          break;
        case 1:
          return row.getPrimaryValue();
        case 2:
          return row.getSecondaryValue();
        case 3:
          return row.getName();
        case 4:
          return row;
        default:
          return null;
      }
    }
    switch (code) {
      case 1:
        return strings[1];
      case 2:
        return strings[4];
      case 4:
        return strings[2];
      case 12:
        return strings[3];
      default:
        return "";
    }
  }

  /**
   * No cell is editable, so setValueAt below is never reached through the table and ignores its
   * arguments.
   */
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }

  public void setValueAt(Object value, int rowIndex, int columnIndex) {
  }

  /**
   * With guardFlag false this returns null for a null or empty list, otherwise the name of row 0.
   */
  public String getFirstItemName() {
    boolean flag = AppSettings.guardFlag;
    Object first = items;
    if (!flag) {
      if (items == null) return null;
      if (items.size() <= 0) return null;
      first = items.get(0);
    }
    return ((Item) first).getName();
  }

  /**
   * Types 2 and 4 have their own icons; every other type, including 1 and 12, gets the strings[5]
   * icon.
   */
  public static Icon iconForType(int type) {
      switch(type) {
        case 2: return IconLoader.getIcon(strings[6]);
        case 4: return IconLoader.getIcon(strings[7]);
        default: return IconLoader.getIcon(strings[5]);
      }
  }

  /**
   * Only a one-character string has that character XORed with 28; empty strings and strings of two
   * or more characters return unchanged, and the loop body runs once.
   */
  private static char[] xorChars(String s) {
    char[] c = s.toCharArray();
    int length;
    do {
      length = c.length;
      if (length >= 2 || length == 0) return c;
    } while (length == 0);
    c[0] ^= 28;
    return c;
  }

  /**
   * Same position-cycled XOR as the editor's decoder, with its own five constants; the array is
   * changed in place and the result interned.
   */
  private static String decodeChars(char[] c) {
    boolean loop = c.length > 0;
    int iterator = 0;
    while (loop) {
      c[iterator] ^= (char) (iterator % 5 == 0 ? 77 : iterator % 5 == 1 ? 43 : iterator % 5 == 2 ? 39 : iterator % 5 == 3 ? 12 : 28);
      iterator++;
      loop = iterator < c.length;
    }
    return (new String(c)).intern();
  }

}
