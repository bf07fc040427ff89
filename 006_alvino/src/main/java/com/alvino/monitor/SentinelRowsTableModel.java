/*
 * Shows an array of DiffRule objects as a one-column table, each cell holding the rule object
 * itself. The rows field is package-visible and may be null; clear and removeRow replace it, and
 * none of the methods here fire table events, so views learn of changes only through a separate
 * fire call.
 */
package com.alvino.monitor;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.alvino.sentinel.DiffRule;

class SentinelRowsTableModel extends AbstractTableModel {
    DiffRule[] rows;
    private final DocumentController owner;
    private static String strings;

    // the column title is stored encoded and decoded once here
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        boolean decoding = length == 1;
        while (true) {
            if (decoding) {
                do {
                    int key;
                    switch (index % 5) {
                        case 0:
                            key = 68;
                            break;
                        case 1:
                            key = 69;
                            break;
                        case 2:
                            key = 105;
                            break;
                        case 3:
                            key = 70;
                            break;
                        default:
                            key = 64;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ key);
                    index++;
                } while (length == 0);
                decoding = false;
                continue;
            }
            if (length <= index) {
                break;
            }
            decoding = true;
        }
        strings = new String(chars).intern();
    }

    SentinelRowsTableModel(DocumentController owner) {
        this.owner = owner;
    }

    public void clear() {
        rows = null;
    }

    /**
     * Builds a new array of every row except rowIndex, so rows [r0, r1, r2] with rowIndex 1 become
     * [r0, r2]; an index outside the range keeps all rows. With AppSettings.branchFlag set it
     * returns on the first row, leaving the array unchanged.
     */
    public void removeRow(int rowIndex) {
        Vector removedRows = new Vector();
        for(int row = 0; row < this.getRowCount(); row++) {
            if(AppSettings.branchFlag) {
                return;
            }
            if(!AppSettings.branchFlag) {
                if(row != rowIndex) {
                    removedRows.add(this.rows[row]);
                }
            }
        }
        this.rows = (DiffRule[])removedRows.toArray(new DiffRule[0]);
    }

    public int getRowCount() {
        // A null array counts as zero rows, which is how clear empties the table.
        if(!AppSettings.branchFlag && this.rows == null) {
            return 0;
        }
        return this.rows.length;
    }

    /**
     * Every column gets the same title, though only one column exists.
     */
    public String getColumnName(int column) {
        return strings;
    }

    public int getColumnCount() {
        return 1;
    }

    /**
     * The column is ignored; null comes back for a missing array or an out-of-range row.
     */
    public Object getValueAt(int row, int column) {
        if(this.rows == null) {
            return null;
        }
        if(!AppSettings.branchFlag) {
            if(row < 0) {
                return null;
            }
        }
        if(row < this.rows.length) {
            return this.rows[row];
        }
        return null;
    }
}
