package com.alvino.dbdiff.datadiff.outdif.core;

import com.alvino.ifxstudio.informix.DataEditorTableModel;

import java.util.Vector;

/**
 * The rows in which two query results differ, compared row by row in their
 * order: a row found in both that differs (kind 1), a row of the left result
 * only (kind 2) and a row of the right result only (kind 3).
 */
public class DiffResult {

    private final DiffDetail detail;
    private final Vector rows = new Vector();

    public DiffResult(DiffDetail detail) {
        this.detail = detail;
        DataEditorTableModel left = detail.getLeftModel();
        DataEditorTableModel right = detail.getRightModel();
        int count = Math.max(left.getRowCount(), right.getRowCount());
        for (int row = 0; row < count; row++) {
            if (row >= right.getRowCount()) {
                rows.add(new int[] {2, row, -1});
            } else if (row >= left.getRowCount()) {
                rows.add(new int[] {3, -1, row});
            } else if (!sameRow(left, right, row)) {
                rows.add(new int[] {1, row, row});
            }
        }
    }

    private static boolean sameRow(DataEditorTableModel left, DataEditorTableModel right, int row) {
        if (left.getColumnCount() - left.getFixedColumnCount() != right.getColumnCount() - right.getFixedColumnCount()) {
            return false;
        }
        for (int col = 0; col < left.getColumnCount() - left.getFixedColumnCount(); col++) {
            Object l = left.getValueAt(row, col + left.getFixedColumnCount());
            Object r = right.getValueAt(row, col + right.getFixedColumnCount());
            if (l == null ? r != null : !l.equals(r)) {
                return false;
            }
        }
        return true;
    }

    public DiffDetail getDetail() {
        return detail;
    }

    public int getRowCount() {
        return rows.size();
    }

    /** The number of differing rows of the given kind. */
    public int getCount(int kind) {
        int count = 0;
        for (int i = 0; i < rows.size(); i++) {
            if (getKind(i) == kind) {
                count++;
            }
        }
        return count;
    }

    public int getKind(int index) {
        return ((int[]) rows.elementAt(index))[0];
    }

    /** The row of the left result, or -1. */
    public int getLeftRow(int index) {
        return ((int[]) rows.elementAt(index))[1];
    }

    /** The row of the right result, or -1. */
    public int getRightRow(int index) {
        return ((int[]) rows.elementAt(index))[2];
    }
}
