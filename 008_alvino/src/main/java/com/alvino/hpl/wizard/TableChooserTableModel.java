/*
 * Reads straight from the owning dialog's column headers, available-tables vector and
 * selected-tables collection, holding no copy of its own. Only the check column can be edited, and
 * editing it adds the row's table to the dialog's selection or removes it.
 */
package com.alvino.hpl.wizard;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import javax.swing.table.AbstractTableModel;

/**
 * Lists the dialog's available tables: a check column for the chosen ones, the table and its owner.
 */
class TableChooserTableModel extends AbstractTableModel {

    private final TableChooserDialog owner;

    TableChooserTableModel(TableChooserDialog owner) {
        this.owner = owner;
    }

    public int getColumnCount() {
        return owner.columnHeaders.length;
    }

    public String getColumnName(int column) {
        // Columns past the header array get an empty name instead of an index error.
        return column < owner.columnHeaders.length ? owner.columnHeaders[column] : "";
    }

    public int getRowCount() {
        return owner.availableTables.size();
    }

    public Class getColumnClass(int column) {
        if (column == 0) {
            // Both classes load on first request and stay cached in the dialog's static fields;
            // every column after the first shares one class.
            if (TableChooserDialog.selectionColumnClass == null) {
                TableChooserDialog.selectionColumnClass = TableChooserDialog.loadClass("");
            }
            return TableChooserDialog.selectionColumnClass;
        }
        if (TableChooserDialog.tableColumnClass == null) {
            TableChooserDialog.tableColumnClass = TableChooserDialog.loadClass("");
        }
        return TableChooserDialog.tableColumnClass;
    }

    public boolean isCellEditable(int row, int column) {
        return column == 0;
    }

    public Object getValueAt(int row, int column) {
        DatabaseObject value = (DatabaseObject) owner.availableTables.elementAt(row);
        if (column == 0) {
            return Boolean.valueOf(owner.selectedTables.contains(value));
        }
        if (column == 2) {
            return value.getOwner();
        }
        return column == 1 ? value : null;
    }

    public void setValueAt(Object value, int row, int column) {
        Object item = owner.availableTables.elementAt(row);
        // Removing first and adding back only for TRUE keeps the table in the selection at most
        // once, however often it is ticked.
        owner.selectedTables.remove(item);
        if (Boolean.TRUE.equals(value)) {
            owner.selectedTables.add(item);
        }
        fireTableCellUpdated(row, column);
    }
}
