package com.alvino.servermanager;

import com.alvino.servermanager.utils.NodeEntry;
import com.alvino.servermanager.utils.ObjectDefinition;

import javax.swing.table.AbstractTableModel;

/**
 * The entries of a definition, a row each with the value chosen for it; the
 * choices take effect on {@link #saveEdits()}.
 */
class ResultTableModel extends AbstractTableModel {
    private final NodeEntry[] entries;
    private final Object[] values;
    private final ObjectTableModel data;

    ResultTableModel(ObjectDefinition definition, ObjectTableModel data) {
        this.data = data;
        NodeEntry[] all = definition == null ? null : definition.getEntries();
        entries = all == null ? new NodeEntry[0] : all;
        values = new Object[entries.length];
        for (int i = 0; i < entries.length; i++) {
            values[i] = entries[i].getData();
        }
    }

    public int getRowCount() {
        return entries.length;
    }

    public int getColumnCount() {
        return 2;
    }

    public Object getValueAt(int row, int column) {
        return column == 0 ? entries[row].getLabel() : values[row];
    }

    public boolean isCellEditable(int row, int column) {
        return column == 1;
    }

    public void setValueAt(Object value, int row, int column) {
        values[row] = value;
        fireTableCellUpdated(row, column);
    }

    /** Gives each entry the value chosen for it; an entry with a value is selected. */
    void saveEdits() {
        for (int i = 0; i < entries.length; i++) {
            entries[i].setData(values[i]);
            entries[i].selected = values[i] != null && values[i].toString().length() > 0;
        }
    }
}
