/*
 * Removes the row the user is on from the query's items when the action fires. It takes the
 * selected row, or the editing row when none is selected, stops editing and maps the view row to a
 * model row. Then it removes that row's item, refreshes the query and selects a nearby row.
 */
package com.alvino.qbuild.gui;

import com.alvino.qbuild.util.QBuildUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RowRemoveListener implements ActionListener {

    private final TablePanel owner;

    RowRemoveListener(TablePanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {

        int row = -1;
        if (TablePanel.getTable(owner).getSelectedRow() != -1) {
            row = TablePanel.getTable(owner).getSelectedRow();
        } else {
            row = TablePanel.getTable(owner).getEditingRow();
        }

        // Commits any open cell edit and removes the editor before the row is taken away.
        TablePanel.getTable(owner).editingStopped(null);

        // Converts the view row to a model row through the sorter; a result of -1 skips the
        // removal.
        int report = TablePanel.getSorter(owner).modelIndex(row);
        if (report != -1) {
            QBuildUtils.remove(TablePanel.getTableModel(owner).rows.get(report), TablePanel.getQuery(owner).getItems());
            TablePanel.getQuery(owner).refresh();
            // Selects the row before the removed one, so removing row 3 selects row 2; removing
            // row 0 leaves index 0 selected.
            if (report > 0) {
                TablePanel.getTable(owner).getSelectionModel().setSelectionInterval(report - 1, report - 1);
            } else {
                TablePanel.getTable(owner).getSelectionModel().setSelectionInterval(report, report);
            }
        }
    }
}
