/*
 * Moves the item under the table's selected or editing row one place down in the editor's item
 * list and then reselects a row. The row is mapped from view to model index first, and editing is
 * stopped before the move.
 */
package com.alvino.qbuild.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

import com.alvino.qbuild.util.QBuildUtils;

class RemoveRowListener implements ActionListener {
    private final ItemTablePanel panel;

    RemoveRowListener(ItemTablePanel panel){
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        int i = Config.mode;
        int j;
        // With Config.mode nonzero only the editing row counts. Otherwise the selected row wins
        // and the editing row is the fallback, and either may be -1.
        if(i != 0)
        {
            j = ItemTablePanel.getTable(panel).getEditingRow();
        } else
        if(ItemTablePanel.getTable(panel).getSelectedRow() != -1)
        {
            j = ItemTablePanel.getTable(panel).getSelectedRow();
        } else
        {
            j = ItemTablePanel.getTable(panel).getEditingRow();
        }
        // Stopping the edit here commits the pending cell value before the list changes.
        ItemTablePanel.getTable(panel).editingStopped(null);
        int k = ItemTablePanel.getRowMapper(panel).modelIndex(j);
        // No mapped row means there is nothing to move.
        if(k == -1) {
            return;
        }
        // move the item one position down and keep it selected
        QBuildUtils.moveDown(ItemTablePanel.getItemModel(panel).items.get(k), ItemTablePanel.getEditor(panel).getItems());
        // Only mode 0 refreshes. The selection then follows the item to k + 1 unless it was in the
        // last row, where it stays on k, as it does in any other mode.
        if(i == 0)
        {
            ItemTablePanel.getEditor(panel).refresh();
            if(k < ItemTablePanel.getTable(panel).getRowCount() - 1)
            {
                ItemTablePanel.getTable(panel).getSelectionModel().setSelectionInterval(k + 1, k + 1);
                if(i == 0) {
                    return;
                }
            }
        }
        ItemTablePanel.getTable(panel).getSelectionModel().setSelectionInterval(k, k);
    }

}
