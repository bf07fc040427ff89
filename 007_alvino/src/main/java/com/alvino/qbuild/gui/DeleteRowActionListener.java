/*
 * Handles the delete action of the editor panel: finishes any cell edit, hands the chosen row's
 * model entry and the data source's row list to ListUtil.moveDown, refreshes, then moves the
 * selection.
 */
package com.alvino.qbuild.gui;

import com.alvino.qbuild.util.ListUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteRowActionListener implements ActionListener {

    private final EditorPanel owner;

    DeleteRowActionListener(EditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // The selected row wins; with none, the row being edited is used.
        int editingRow = (EditorPanel.getTable(owner).getSelectedRow() != -1) ? EditorPanel.getTable(owner).getSelectedRow() : EditorPanel.getTable(owner).getEditingRow();

        EditorPanel.getTable(owner).editingStopped(null);

        int modelRowIndex = EditorPanel.getSorter(owner).modelIndex(editingRow);
        if (modelRowIndex != -1) {
            ListUtil.moveDown(EditorPanel.getModel(owner).rows.get(modelRowIndex), EditorPanel.getDataSource(owner).getRows());
            EditorPanel.getDataSource(owner).refresh();
            // When a row follows, the selection goes one past the index; otherwise it stays at the
            // index.
            if (modelRowIndex < EditorPanel.getTable(owner).getRowCount() - 1) {
                EditorPanel.getTable(owner).getSelectionModel().setSelectionInterval(modelRowIndex + 1, modelRowIndex + 1);
                return;
            }

            EditorPanel.getTable(owner).getSelectionModel().setSelectionInterval(modelRowIndex, modelRowIndex);
        }
    }
}
