package com.alvino.qbuild.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTable;

/**
 * Ends the edit of a combo box cell of a table of the query builder on Enter or Tab, and remembers the cell so
 * that {@link QBuildUtils#editSelectedCell(JTable)} can take the edit up again.
 */
class ComboKeyListener extends KeyAdapter {
    private final JTable table;

    ComboKeyListener(JTable table) {
        this.table = table;
    }

    public void keyPressed(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.VK_ENTER && event.getKeyCode() != KeyEvent.VK_TAB) {
            return;
        }
        QBuildUtils.setLastTable(table);
        QBuildUtils.setEditRow(table.getEditingRow());
        QBuildUtils.setEditColumn(table.getEditingColumn());
        if (table.getCellEditor() != null) {
            table.getCellEditor().stopCellEditing();
        }
    }
}
