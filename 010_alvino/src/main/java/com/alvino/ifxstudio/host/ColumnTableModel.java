/*
 * Table model for a two-column Swing table with one row per configuration key, showing the label
 * and the value text that ConfigHelper gives for that key. Labels and values are interleaved in
 * one Vector and the keys sit in a parallel Vector, so row i uses rowValues slots 2i and 2i+1 and
 * rowKeys slot i. Only addRow writes to them, and it keeps both in step.
 */
package com.alvino.ifxstudio.host;

import com.alvino.ifxstudio.ConfigHelper;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class ColumnTableModel extends AbstractTableModel {
    /**
     * The header order is reversed against stringTable: column 0 takes entry 1 and column 1 takes
     * entry 0.
     */
    String[] columnNames = {
            stringTable[1],
            stringTable[0]
    };
    Vector rowValues = new Vector(10);
    Vector rowKeys = new Vector(10);
    private static String[] stringTable = {
            decodeString(""),
            decodeString("")
    };

    public ColumnTableModel() {
        super();
        int fl = BuildFlags.flagged;
        // With BuildFlags.flagged at zero, every filtered key becomes a row in order; otherwise
        // the loop stops after the first row.
        String[] keys = ConfigHelper.filterNames(ColumnSource.keys());
        for(int i = 0; i < keys.length; i++) {
            addRow(keys[i]);
            if(fl != 0) break;
        }
    }

    public ColumnTableModel(String[] columns) {
        super();
        int fl = BuildFlags.flagged;
        // With BuildFlags.flagged at zero, a null or empty array leaves the table empty, and any
        // other array adds one row per entry, starting at index 0.
        if(fl == 0 && (columns == null || columns.length == 0)) return;
        int first = fl == 0 ? 0 : columns.length;
        for(int i = first; i < columns.length; i++) {
            addRow(columns[i]);
            if(fl != 0) break;
        }
    }


    /**
     * Adding a key that is already present appends a second row, and indexOfKey then returns the
     * first of them.
     */
    public void addRow(String which) {
        String name = ConfigHelper.labelOf(which);
        String value = ConfigHelper.valueText(which);

        rowValues.add(name);
        rowValues.add(value);
        rowKeys.add(which);
    }

    public int indexOfKey(String which) {
        // Vector.indexOf gives -1 when the key was never added.
        return rowKeys.indexOf(which);
    }

    public String getKey(int row) {
        return (String)rowKeys.get(row);
    }

    public int getRowCount() {
        return rowValues.size() / 2;
    }

    public int getColumnCount() {
        return 2;
    }

    public Object getValueAt(int row, int col) {
        // For example, row 1 column 1 reads slot 1*2+1 = 3, which is the value of the second row.
        return rowValues.elementAt(row * 2 + col);
    }


    public int getPairCount() {
        return 2;
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    // XORs every character with a key repeating every five positions
    private static String decodeString(String s)
    {
        char[] chars = s.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
