package com.alvino.hpl.editor;

import com.alvino.hpl.model.Catalog;
import com.alvino.hpl.model.Entry;
import com.alvino.ifxstudio.util.TableSorter;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * Row helpers for tables whose model is a {@link TableSorter} wrapping a {@link DefaultTableModel}.
 * <p>
 * Each row holds the same {@link Entry} reference in all three columns.
 * </p>
 */
class TableRows {
    /**
     * Replaces all rows in {@code table} with one row per item in {@code data}.
     *
     * @param table the target table; its model must be a {@link TableSorter} wrapping a
     *              {@link DefaultTableModel}
     * @param data  the {@link Catalog} whose items supply the rows; if {@code null} the table is
     *              left empty
     */
    public static void fillTable(JTable table, Catalog data) {
        DefaultTableModel model = (DefaultTableModel) ((TableSorter) table.getModel()).getTableModel();
        clearRows(model);
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.getItemCount(); i++) {
            Entry entry = data.getItem(i);
            model.addRow(new Object[] { entry, entry, entry });
        }
    }

    /**
     * Removes all rows from {@code model}.
     *
     * @param model the model to clear
     */
    private static void clearRows(DefaultTableModel model) {
        int total = model.getRowCount();
        for (int i = 0; i < total; ++i) {
            model.removeRow(0); // the remaining rows shift up after each removal
        }
    }

    /**
     * Appends a single row for {@code entry} to the table's underlying model.
     * <p>
     * The {@link Entry} reference is placed in all three columns.
     * </p>
     *
     * @param table the table to modify; its model must be a {@link TableSorter} wrapping a
     *              {@link DefaultTableModel}
     * @param entry the {@link Entry} to add
     */
    public static void addRow(JTable table, Entry entry) {
        DefaultTableModel model = (DefaultTableModel) ((TableSorter) table.getModel()).getTableModel();
        model.addRow(new Object[] { entry, entry, entry });
    }

    /**
     * Removes the row at the given view row index from the table's underlying model.
     * <p>
     * The view index is converted to the model index through the {@link TableSorter}.
     * Does nothing if {@code row} is {@code -1} (no selection).
     * </p>
     *
     * @param table the table to modify; its model must be a {@link TableSorter}
     *              wrapping a {@link DefaultTableModel}
     * @param row   the view-row index to remove
     */
    public static void removeRow(JTable table, int row) {
        if (row != -1) {
            TableSorter sorter = (TableSorter) table.getModel();
            DefaultTableModel model = (DefaultTableModel) sorter.getTableModel();
            model.removeRow(sorter.modelIndex(row));
        }
    }

    /**
     * Stops cell editing in every column of {@code table}.
     * <p>
     * Iterates over all columns and calls {@link javax.swing.CellEditor#stopCellEditing()} on each
     * column's {@link TableCellEditor}, if one is set.
     * </p>
     *
     * @param table the table whose pending edits should be stopped
     */
    public static void stopEditing(JTable table) {
        for (int i = 0; i < table.getColumnCount(); ++i) {
            TableColumn column = table.getColumnModel().getColumn(i);
            TableCellEditor editor = column.getCellEditor();
            if (editor != null) {
                editor.stopCellEditing();
            }
        }
    }

}
