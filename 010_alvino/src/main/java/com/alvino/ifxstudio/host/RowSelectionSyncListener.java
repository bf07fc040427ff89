/*
 * On every selection event, looks up the node for the table's selected row in the dialog's node
 * model and stores it as selectedNode. Events still adjusting are handled too, since
 * valueIsAdjusting is not checked.
 */
package com.alvino.ifxstudio.host;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RowSelectionSyncListener implements ListSelectionListener {
    private final NodeSelectionDialog owner;

    RowSelectionSyncListener(NodeSelectionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        owner.selectedNode = owner.nodeModel.getNode(owner.table.getSelectedRow());
    }
}
