/*
 * Builds, from one row of a RowDiffTableModel, a list of that row's fields for a detail table,
 * keeping names, values, other-side values and kinds in four parallel vectors indexed by line. The
 * constructor does all the work once, and the getters only read the vectors, so the model doesn't
 * follow later changes of the row model.
 */
package com.alvino.dbdiff;

import com.alvino.ifxstudio.informix.InformixValue;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The fields of one row of a difference table, one a line: the column name,
 * its value and, for a changed row, the value on the other side. A field
 * that differs has the kind of its row, the others kind 0.
 */
class DetailRowsTableModel extends AbstractTableModel {
    private final DatabaseDiffPanel owner;
    private final Vector names = new Vector();
    private final Vector values = new Vector();
    private final Vector others = new Vector();
    private final Vector kinds = new Vector();
    private final boolean changedRow;

    /** The width of the widest value, in pixels. */
    int maxValueWidth;

    /**
     * Empty model: no lines, three columns and a maxValueWidth of 0.
     */
    DetailRowsTableModel(DatabaseDiffPanel owner) {
        this.owner = owner;
        changedRow = false;
    }

    DetailRowsTableModel(DatabaseDiffPanel owner, RowDiffTableModel model, int row, boolean showAll, int charWidth) {
        this.owner = owner;
        int kind = model.getRowKey(row);
        changedRow = (kind == 1);
        int maxLength = 0;
        // Starts at model column 1, so column 0 of the row model never becomes a line.
        for (int col = 1; col < model.getColumnCount(); col++) {
            String name = model.getColumnName(col);
            InformixValue value = model.getValue(name, row);
            InformixValue other = changedRow ? model.getValueCyclic(name, row) : null;
            // Only a changed row (kind 1) is compared field by field; in any other row every field
            // counts as differing, so showAll false hides nothing there.
            boolean differs = !changedRow || DiffUtils.compareValues(value, other) != 0;
            if (!showAll && !differs) {
                continue;
            }
            names.add(name);
            values.add(value);
            others.add(other);
            kinds.add(new Integer(differs ? kind : 0));
            maxLength = Math.max(maxLength, length(value));
            maxLength = Math.max(maxLength, length(other));
        }
        // Twelve pixels of padding plus the longest text times the character width: a longest
        // value of 10 characters at charWidth 7 gives 12 + 70 = 82.
        maxValueWidth = 12 + maxLength * charWidth;
    }

    private static int length(InformixValue value) {
        String text = (value == null) ? null : value.getStringValue();
        return (text == null) ? 0 : text.length();
    }

    int getRowKind(int row) {
        return ((Integer) kinds.elementAt(row)).intValue();
    }

    public int getRowCount() {
        return names.size();
    }

    public int getColumnCount() {
        return changedRow ? 4 : 3;
    }

    public String getColumnName(int column) {
        return "";
    }

    /**
     * Column 0 is the 1-based line number. Column 3, present only for a changed row, falls to the
     * default and gives the other side's value.
     */
    public Object getValueAt(int row, int column) {
        switch (column) {
            case 0:
                return new Integer(row + 1);
            case 1:
                return names.elementAt(row);
            case 2:
                return values.elementAt(row);
            default:
                return others.elementAt(row);
        }
    }
}
