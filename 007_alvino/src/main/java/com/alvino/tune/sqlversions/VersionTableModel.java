package com.alvino.tune.sqlversions;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * The versions of a statement, each with its SQL text: one row a version, its name and description.
 */
public class VersionTableModel extends AbstractTableModel {
    private final ArrayList versions = new ArrayList();
    private final ArrayList texts = new ArrayList();

    /** Adds a version holding the given SQL text. */
    public void addVersion(SqlVersion version, String text) {
        versions.add(version);
        texts.add(text);
        fireTableRowsInserted(versions.size() - 1, versions.size() - 1);
    }

    public void removeVersion(int row) {
        versions.remove(row);
        texts.remove(row);
        fireTableRowsDeleted(row, row);
    }

    public SqlVersion getVersionAt(int row) {
        return (SqlVersion) versions.get(row);
    }

    public String getRowText(int row) {
        return (String) texts.get(row);
    }

    public int getRowCount() {
        return versions.size();
    }

    public int getColumnCount() {
        return 2;
    }

    public Object getValueAt(int row, int column) {
        return column == 0 ? getVersionAt(row).getName() : getVersionAt(row).getDescription();
    }
}
