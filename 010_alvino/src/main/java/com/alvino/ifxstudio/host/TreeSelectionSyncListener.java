/*
 * Does the same as RowSelectionSyncListener: on each selection event it resolves the table's
 * selected row through the dialog's node model and stores the node in selectedNode.
 */
package com.alvino.ifxstudio.host;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TreeSelectionSyncListener implements ListSelectionListener {
    private final NodeSelectionDialog owner;

    TreeSelectionSyncListener(NodeSelectionDialog owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent listSelectionEvent) {
        owner.selectedNode = owner.nodeModel.getNode(owner.table.getSelectedRow());
    }
}
