/*
 * Removes the grid entry at the selected row, or else at the row being edited, through the sort
 * grid's editor after ending the edit.
 */
package com.alvino.qbuild.gui;

import com.alvino.qbuild.model.BlankItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveEntryActionListener implements ActionListener {

    private final SortGridPanel table;

    RemoveEntryActionListener(SortGridPanel table) {
        this.table = table;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // Any exception from the lookup or removal is caught and ignored, so the action just ends.
        try {
            int editingRow = (SortGridPanel.getTable(table).getSelectedRow() != -1)
                               ? SortGridPanel.getTable(table).getSelectedRow()
                               : SortGridPanel.getTable(table).getEditingRow();

            // The view row is mapped through the sorter, since sorted rows need not match model
            // order.
            int modelRowIndex = SortGridPanel.getSorter(table).modelIndex(editingRow);

            SortGridPanel.getTable(table).editingStopped(null);

            BlankItem entry = (BlankItem) SortGridPanel.getModel(table).rows.get(modelRowIndex);
            SortGridPanel.getEditor(table).removeEntry(entry);
        } catch (Exception ex) {

        }
    }
}
