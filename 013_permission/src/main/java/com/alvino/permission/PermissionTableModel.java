/*
 * A four-column model over the PermissionItem list held by its PermissionTable: a label, an
 * enabled flag, a comment and the joined values. Rows come straight from the table's data list,
 * except that only one row is shown when the first item's database object has type 2. Items of
 * kind -11 or -12 get a fixed suffix on the label and a fixed prefix on the values. Column classes
 * are lazily loaded statics kept on PermissionTable.
 */
package com.alvino.permission;

import javax.swing.table.AbstractTableModel;

/**
 * @hidden
 */
class PermissionTableModel extends AbstractTableModel {
    String[] columnNames;

    // Column constants
    private static final int COL_FIRST = 0;
    private static final int COL_THIRD = 2;
    private static final int COL_SECOND = 1;
    private static final int COL_FOURTH = 3;
    private final PermissionTable owner;

    PermissionTableModel(final PermissionTable perm) {
        super();
        owner = perm;
        columnNames = new String[]{
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
    }

    public int getColumnCount() {
        return columnNames.length;
    }


    public String getColumnName(int i) {
        return columnNames[i];
    }

    /**
     * Columns 0, 2, 3 and any unknown index use class B. Column 1 uses class A, the class that
     * PermissionTable draws with the check-box renderer.
     */
    public Class getColumnClass(int column) {
        switch (column) {
            case COL_FIRST:
            case COL_THIRD:
            case COL_FOURTH:
                return PermissionTable.columnClassB == null ? (PermissionTable.columnClassB = PermissionTable.loadClass(decode(""))) : PermissionTable.columnClassB;
            case COL_SECOND:
                return PermissionTable.columnClassA == null ? (PermissionTable.columnClassA = PermissionTable.loadClass(decode(""))) : PermissionTable.columnClassA;
            default:
                return PermissionTable.columnClassB == null ? (PermissionTable.columnClassB = PermissionTable.loadClass(decode(""))) : PermissionTable.columnClassB;
        }
    }

    public int getRowCount() {
        // Null or empty data gives zero rows, so the table never asks getValueAt for a row of an
        // empty list.
        if (PermissionTable.getData(owner) == null || PermissionTable.getData(owner).size() == 0) {
            return 0;
        }
        // Only the first item is checked. If its object type is 2, one row is shown; for example,
        // a list of five such items displays only item 0.
        if (((PermissionItem) PermissionTable.getData(owner).get(0)).databaseObject.getType() == 2) {
            return 1;
        } else {
            return PermissionTable.getData(owner).size();
        }
    }


    public Object getValueAt(int row, int col) {
        // Row indexes the data list directly; any reordering belongs to a wrapping sorter.
        PermissionItem item = (PermissionItem) PermissionTable.getData(owner).get(row);

        switch (col) {
            case COL_FIRST:
                // Kinds -11 and -12 each append their own fixed text to the label; any other kind
                // shows the label unchanged.
                if (item.kind == -11) {
                    return item.label + decode("");
                } else if (item.kind == -12) {
                    return item.label + decode("");
                }
                return item.label;
            case COL_SECOND:
                return item.enabled;
            case COL_THIRD:
                return item.comment;
            case COL_FOURTH:
                // The prefix stays empty for other kinds, so the cell is just joinValues().
                String stmp = "";

                if (item.kind == -11) {
                    stmp = decode("");
                } else if (item.kind == -12) {
                    stmp = decode("");
                }

                return stmp + item.joinValues();
            default:
                return "";
        }
    }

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
                int k = 40;
                switch (i % 5) {
                    case 0:
                        k = 24;
                        break;
                    case 1:
                        k = 93;
                        break;
                    case 2:
                        k = 81;
                        break;
                    case 3:
                        k = 85;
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
