/*
 * Backs a Swing table of check boxes beside text rows: column 0 shows and edits a per-row boolean,
 * and every other column shows the row's string. The rows array and the selected array are kept
 * parallel by setRows, which replaces both and pre-checks rows whose text matches a given list.
 * getSelectedRows and selectAll then read or change those flags. Only column 0 is editable.
 */
package com.alvino.sqlexplorer.ui;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class CheckableTableModel extends AbstractTableModel {
    private String[] columnNames;
    private String[] rows;
    private boolean[] selected;
    private boolean filtered;
    static Class booleanClass;
    static Class objectClass;
    private static String[] strings;

    public CheckableTableModel() {
        this(null);
    }

    /**
     * Starts empty with two default headers. A non-null cols array replaces them wholesale, so its
     * length becomes the column count, while getValueAt still maps every column after 0 to the row
     * text.
     */
    public CheckableTableModel(String[] cols) {
        this.rows = new String[0];
        this.columnNames = new String[]{
                " ", strings[2]
        };
        this.selected = new boolean[0];
        if (cols != null) {
            this.columnNames = cols;
        }

    }

    public int getColumnCount() {
        return this.columnNames.length;
    }

    public int getRowCount() {
        return this.rows.length;
    }

    public Class getColumnClass(int col) {
        // Each class is looked up by name on first use and cached in its static field, so later
        // calls skip loadClass.
        return col == 0 ? booleanClass == null ? (booleanClass = loadClass(strings[1])) : booleanClass : objectClass == null ? (objectClass = loadClass(strings[0])) : objectClass;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return columnIndex == 0;
    }

    /**
     * Negative rows give null; an index past the end throws from the array access.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (rowIndex < 0) {
            return null;
        } else {
            return columnIndex == 0 ? new Boolean(this.selected[rowIndex]) : this.rows[rowIndex];
        }
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if (rowIndex >= 0) {
            if (columnIndex == 0) {
                this.selected[rowIndex] = (Boolean) aValue;
            }

        }
    }

    public String getColumnName(int column) {
        return this.columnNames[column];
    }

    /**
     * Returns the stored array itself, so changes made to it show in the model.
     */
    public String[] getRows() {
        return this.rows;
    }

    /**
     * Null arguments count as empty. A row is checked when its text equals any entry of selected,
     * e.g. items {a, b, c} with selected {c, x} gives flags {false, false, true}; equal rows are
     * checked together. No model event is fired here.
     */
    public void setRows(String[] items, String[] selected) {
        if (items == null) {
            items = new String[0];
        }

        if (selected == null) {
            selected = new String[0];
        }

        this.rows = items;
        this.selected = new boolean[this.rows.length];

        for(int i = 0; i < this.rows.length; ++i) {
            String item = items[i];
            this.selected[i] = false;

            for(int j = 0; j < selected.length; ++j) {
                String selectedItem = selected[j];
                if (item.equals(selectedItem)) {
                    this.selected[i] = true;
                    break;
                }
            }
        }

    }

    /**
     * Collects checked rows in row order, returning an empty array when none are checked.
     */
    public String[] getSelectedRows() {
        ArrayList results = new ArrayList();

        for(int i = 0; i < this.selected.length; ++i) {
            if (this.selected[i]) {
                results.add(this.rows[i]);
            }
        }

        return (String[]) results.toArray(new String[0]);
    }

    public void selectAll() {
        for(int i = 0; i < this.selected.length; ++i) {
            this.selected[i] = true;
        }

    }

    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }

    /**
     * Uses exact, case-sensitive equals against each row in turn.
     */
    public boolean containsRow(String row) {
        for(int i = 0; i < this.rows.length; ++i) {
            String item = this.rows[i];
            if (item.equals(row)) {
                return true;
            }
        }

        return false;
    }

    static Class loadClass(String className) {
        // a blank name names no particular class
        if (className.length() == 0) return Object.class;
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        String[] decryptedStrings = new String[3];
        String[] encoded = {"", "", ""};
        // Each entry is XOR-decoded with a five-value rotating key.
        int[] key = {91, 64, 33, 78, 98};
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ key[i % 5]);
            }
            decryptedStrings[n] = new String(chars).intern();
        }
        strings = decryptedStrings;
    }
}
