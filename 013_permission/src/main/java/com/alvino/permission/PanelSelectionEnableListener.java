package com.alvino.permission;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PanelSelectionEnableListener implements ListSelectionListener {

    private final PermissionDocument panel;

    PanelSelectionEnableListener(PermissionDocument panel) {
        this.panel = panel;
    }

    /**
     * Called whenever the value of the selection changes.
     *
     * @param e the event that characterizes the change.
     */
    public void valueChanged(ListSelectionEvent e) {
        PermissionDocument.getApplyButton(panel).setEnabled(PermissionDocument.getListTable(panel).getSelectedRows().length > 0);
    }
}
