/*
 * Moves the selected item one place up in the item editor's list, then refreshes the table and
 * moves the selection so it follows the item.
 */
package com.alvino.qbuild.gui;

import com.alvino.qbuild.model.Label;
import com.alvino.qbuild.util.QBuildUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveUpActionListener implements ActionListener {
    private final TablePanel panel;

    MoveUpActionListener(TablePanel tablePanel) {
        this.panel = tablePanel;
    }

    public void actionPerformed(ActionEvent event) {
        int selectedRow;
        // Any cell edit in progress is stopped before rows are read or reordered.
        TablePanel.getTable(this.panel).editingStopped(null);
        if (ObjectCell.flag != 0) {
            selectedRow = TablePanel.getTable(this.panel).getEditingRow();
        } else if (TablePanel.getTable(this.panel).getSelectedRow() != -1) {
            selectedRow = TablePanel.getTable(this.panel).getSelectedRow();
        } else {
            selectedRow = TablePanel.getTable(this.panel).getEditingRow();
        }
        // The view row is mapped through the sorter to a model index; a result of -1 ends the
        // action with nothing moved.
        int modelIndex = TablePanel.getSorter(this.panel).modelIndex(selectedRow);
        if (modelIndex == -1) {
            return;
        }
        QBuildUtils.moveUp((Label) TablePanel.getItemList(this.panel).items.get(modelIndex), TablePanel.getItemEditor(this.panel).getItems());
        if (ObjectCell.flag == 0) {
            TablePanel.getItemEditor(this.panel).refresh();
            // The selection follows the item up unless it was already first; for example, moving
            // row 3 selects row 2, while moving row 0 keeps row 0 selected.
            if (modelIndex > 0) {
                TablePanel.getTable(this.panel).getSelectionModel().setSelectionInterval(modelIndex - 1, modelIndex - 1);
                if (ObjectCell.flag == 0) {
                    return;
                }
            }
        }
        TablePanel.getTable(this.panel).getSelectionModel().setSelectionInterval(modelIndex, modelIndex);
    }
}
