/*
 * Forwards each list selection change to the owning ScriptExportDialog so it shows the detail of
 * the selected entry; it holds no other state.
 */
package com.alvino.servermanager.nodes;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionHandler implements ListSelectionListener {
    private final ScriptExportDialog owner;

    ListSelectionHandler(ScriptExportDialog owner) {
        this.owner = owner;
    }

    public void valueChanged(ListSelectionEvent e) {
        owner.showSelectedDetail();
    }
}
