/*
 * Builds, once at construction, a list of one differing row's fields from the panel's DiffResult,
 * so a new model is made for each selection or filter change.
 */
package com.alvino.dbdiff.datadiff.outdif.ui;

import com.alvino.dbdiff.datadiff.outdif.core.DiffResult;
import com.alvino.ifxstudio.informix.DataEditorTableModel;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The fields of one differing row, one a line: the column name, the left and
 * the right value; filtered, only the fields whose values differ.
 */
class DiffTableModel extends AbstractTableModel {
    private final Vector rows = new Vector();

    /**
     * @param index the differing row shown, or -1 for none
     */
    DiffTableModel(DiffPanel panel, int index, boolean filter) {
        if (index < 0) {
            return;
        }
        DiffResult result = DiffPanel.getDiffResult(panel);
        DataEditorTableModel left = result.getDetail().getLeftModel();
        DataEditorTableModel right = result.getDetail().getRightModel();
        // Columns are counted after each side's fixed columns and the wider side wins: a left
        // model of 5 columns with 1 fixed and a right of 6 with 1 fixed give 5 fields.
        int columns = Math.max(left.getColumnCount() - left.getFixedColumnCount(), right.getColumnCount() - right.getFixedColumnCount());
        for (int col = 0; col < columns; col++) {
            // For a row of one side only the other side's row is -1, so its values read as null.
            Object l = value(left, result.getLeftRow(index), col);
            Object r = value(right, result.getRightRow(index), col);
            // The filter drops fields whose values are equal, two nulls counting as equal.
            if (filter && (l == null ? r == null : l.equals(r))) {
                continue;
            }
            // The name comes from the left model while the column exists there, else from the
            // right.
            String name = col < left.getColumnCount() - left.getFixedColumnCount()
                    ? left.getColumnName(col + left.getFixedColumnCount()) : right.getColumnName(col + right.getFixedColumnCount());
            rows.add(new Object[] {name, l, r});
        }
    }

    private static Object value(DataEditorTableModel model, int row, int col) {
        // Covers both the -1 row of a one-sided difference and a column past this model's own data
        // columns.
        if (row < 0 || col >= model.getColumnCount() - model.getFixedColumnCount()) {
            return null;
        }
        return model.getValueAt(row, col + model.getFixedColumnCount());
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return 3;
    }

    public String getColumnName(int column) {
        return "";
    }

    public Object getValueAt(int row, int column) {
        return ((Object[]) rows.elementAt(row))[column];
    }
}
