package com.alvino.dbdiff.datadiff;

/**
 * Base of the row tables of a comparison: the status of a row is its kind
 * of difference (1 changed, 2 and 3 found on one side only) and the
 * column lengths are the widths of its columns in characters.
 */
public abstract class AbstractDiffModel {

    public abstract int getRowKey(int row);

    public abstract int[] getColumnWidths();

    public int getRowStatus(int row) {
        return getRowKey(row);
    }

    public int[] getColumnLengths() {
        return getColumnWidths();
    }
}
