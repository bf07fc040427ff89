/*
 * Rebuilds the right table's model from the row selected in the left table, both on a selection
 * change and when the filter listener calls showSelectedRow.
 */
package com.alvino.dbdiff.datadiff.outdif.ui;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the fields of the differing row selected in the left table.
 */
class DiffFrame implements ListSelectionListener {
    private final DiffPanel panel;

    DiffFrame(DiffPanel panel) {
        this.panel = panel;
    }

    public void valueChanged(ListSelectionEvent e) {
        showSelectedRow(panel);
    }

    static void showSelectedRow(DiffPanel panel) {
        JTable left = DiffPanel.getLeftTable(panel);
        int row = left.getSelectedRow();
        if (row >= 0) {
            // Only a real selection is mapped to the model index; -1 passes through and gives an
            // empty field list.
            row = DiffPanel.getSorter(panel).modelIndex(row);
        }
        DiffPanel.getRightTable(panel).setModel(new DiffTableModel(panel, row, DiffPanel.getFilterCheckBox(panel).isSelected()));
        // The columns are set up again because a new model can recreate the table's columns.
        DiffPanel.refreshRightColumns(panel);
    }
}
