package com.alvino.dbdiff.datadiff.outdif.ui;

import com.alvino.dbdiff.datadiff.outdif.core.DiffResult;

import javax.swing.table.AbstractTableModel;

/**
 * The differing rows of the comparison: their kind and their row numbers
 * in the left and in the right result.
 */
class RowTableModel extends AbstractTableModel {
    private final DiffPanel panel;

    RowTableModel(DiffPanel panel) {
        this.panel = panel;
    }

    public int getRowCount() {
        return DiffPanel.getDiffResult(panel).getRowCount();
    }

    public int getColumnCount() {
        return 3;
    }

    public String getColumnName(int column) {
        return "";
    }

    public Object getValueAt(int row, int column) {
        DiffResult result = DiffPanel.getDiffResult(panel);
        if (column == 0) {
            return new Integer(result.getKind(row));
        }
        int number = (column == 1) ? result.getLeftRow(row) : result.getRightRow(row);
        return number < 0 ? null : new Integer(number + 1);
    }
}
