package com.alvino.dbdiff;

import javax.swing.table.AbstractTableModel;

/**
 * The compared items of the main table: the source and the target object
 * and the item itself, shown by its status.
 */
class ItemsTableModel extends AbstractTableModel {
    private final DatabaseDiffPanel owner;
    private final DiffRecord[] items;

    ItemsTableModel(DatabaseDiffPanel owner, DiffRecord[] items) {
        this.owner = owner;
        this.items = items;
    }

    public int getRowCount() {
        return items.length;
    }

    public int getColumnCount() {
        return 3;
    }

    public String getColumnName(int column) {
        return "";
    }

    public Object getValueAt(int row, int column) {
        if (column == 0) {
            return items[row].sourceObject;
        }
        return (column == 1) ? (Object) items[row].targetObject : items[row];
    }
}
