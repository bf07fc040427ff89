/*
 * Moves the table's current row one place up in the list model and keeps the selection on the
 * moved row.
 */
package com.alvino.qbuild.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.alvino.qbuild.util.QBuildUtils;

class MoveRowUpActionListener implements ActionListener{

        private final TablePanel owner;

    MoveRowUpActionListener(TablePanel owner) {
        this.owner = owner;
    }

    public void actionPerformed( ActionEvent e ) {
        // Uses the selected row, or the row being edited when nothing is selected.
        int rowIndex=TablePanel.getTable(owner).getSelectedRow() != -1 ?
                    TablePanel.getTable(owner).getSelectedRow():
                    TablePanel.getTable(owner).getEditingRow();
        // Ends any open cell edit first, so the editor is taken down before the rows change order.
        TablePanel.getTable(owner).editingStopped(null);
        // The view index is turned into a model index through the sorter before the row is looked
        // up in the data.
        rowIndex = TablePanel.getSorter(owner).modelIndex( rowIndex );
        if ( rowIndex != -1 ) {
            QBuildUtils.moveUp(TablePanel.getData(owner).rows.get( rowIndex ),TablePanel.getListModel(owner).getItems());
            TablePanel.getListModel(owner).refresh();
            // At the top row the selection stays at index 0. Otherwise it follows the row to
            // rowIndex-1.
            if ( rowIndex > 0 )
                TablePanel.getTable(owner).getSelectionModel().setSelectionInterval( rowIndex-1,  rowIndex-1 );
            else TablePanel.getTable(owner).getSelectionModel().setSelectionInterval( rowIndex, rowIndex );
        }
    }
}
