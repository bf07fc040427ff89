package com.alvino.dbdiff.onconfig;

import javax.swing.table.AbstractTableModel;

/**
 * Table of the compared configuration parameters: the status, the name and the
 * value on each side. Column -11 answers the row status.
 */
class ConfigTableModel extends AbstractTableModel {
    private final ConfigRow[] rows;
    private final int type;

    ConfigTableModel(ConfigRow[] rows, int type) {
        this.rows = rows;
        this.type = type;
    }

    public int getRowCount() {
        return rows.length;
    }

    public int getColumnCount() {
        return 4;
    }

    public Object getValueAt(int row, int col) {
        ConfigRow r = rows[row];
        switch (col) {
        case -11:
        case 0:
            return new Integer(r.status);
        case 1:
            return r.name;
        case 2:
            return r.left;
        default:
            return r.right;
        }
    }

    boolean isIdentical() {
        return getAddedCount() + getRemovedCount() + getChangedCount() == 0;
    }

    int getAddedCount() {
        return count(43);
    }

    int getRemovedCount() {
        return count(45);
    }

    int getChangedCount() {
        return count(126);
    }

    private int count(int status) {
        int n = 0;
        for (int i = 0; i < rows.length; i++) {
            if (rows[i].status == status)
                n++;
        }
        return n;
    }
}
