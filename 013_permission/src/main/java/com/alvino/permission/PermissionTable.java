/*
 * A JTable that shows a list of PermissionItem rows through its own PermissionTableModel, which
 * reads the list back through getData. setData replaces the list and tells the table that all rows
 * changed. getSelectedItems casts the current model to TableSorter, so a sorter must be installed
 * as the model before it is called. The two static Class fields are column classes resolved lazily
 * and shared with the model.
 */
package com.alvino.permission;

import com.alvino.ifxstudio.util.TableSorter;

import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

/**
 * Used with TableSorter to display<br>
 * permission instances<br>
 *
 * @hidden
 */
public class PermissionTable extends JTable {
    private PermissionTableModel tableModel = new PermissionTableModel(this);
    private List data;

    /**
     * Constructs a new PermissionTable
     */
    public PermissionTable() {
        super();
        setModel(tableModel);
        // Column class A is resolved once and cached; cells of that class are drawn with a
        // check-box renderer.
        setDefaultRenderer(columnClassA == null ? (columnClassA = loadClass(decode(""))) : columnClassA, new CheckBoxCellRenderer());
    }

    /**
     * Loads and displays the specified data
     */
    public void setData(List vector) {
        data = vector;
        // An event built with only a source means all row data changed, so the table re-queries
        // the row count and every value.
        tableChanged(new TableModelEvent(tableModel));
    }

    /**
     * Returns the list of items in the current selection
     */
    public Vector getSelectedItems() {
        int[] rows = getSelectedRows();
        // View indices are turned into model indices so that a sorted view returns the right
        // items. For example, if view row 0 shows model row 3, data.get(3) is added.
        int[] modRows = ((TableSorter) getModel()).modelIndex(rows);

        Vector result = new Vector(rows.length);
        for (int i = 0; i < modRows.length; i++) {
            result.add(data.get(modRows[i]));
        }
        return result;
    }

    static Class loadClass(String name) {
        // a blank name names no particular class
        if (name.length() == 0) return Object.class;
        try {
            // An unknown class name is rethrown as NoClassDefFoundError, an Error that callers
            // need not declare or catch.
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    /**
     * Returns the data that has been loaded into the table
     */
    static List getData(PermissionTable table) {
        // Package-level accessor for the model; it returns null before setData.
        return table.data;
    }

    static Class columnClassA;
    static Class columnClassB;

    private static String decode(String dec) {
        char[] tmp;
        char[] chars = dec.toCharArray();
        for (int n = 0, i = 0, l = chars.length; i < 1 || n < l; ) {
            if (i >= l) {
                return new String(chars);
            } else {
                tmp = chars;
                n = i;
            }
            while (true) {
                char ch = tmp[n];
                int k = 30;
                switch (i % 5) {
                    case 0:
                        k = 63;
                        break;
                    case 1:
                        k = 35;
                        break;
                    case 2:
                        k = 51;
                        break;
                    case 3:
                        k = 15;
                }
                tmp[n] = (char) (ch ^ k);
                ++i;
                if (l != 0)
                    break;
                tmp = chars;
                n = l;
            }
        }
        return new String(chars);
    }


}
