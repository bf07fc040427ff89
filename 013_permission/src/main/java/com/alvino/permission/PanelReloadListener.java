package com.alvino.permission;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelReloadListener implements ActionListener {

    private final PermissionDocument panel;

    PanelReloadListener(PermissionDocument panel) {
        this.panel = panel;
    }

    /**
     * Invoked when the event dispatching thread dispatches an event.  The
     * ActionListener sending the event will have sent itself as the source.
     *
     * @param ev the event, of non-null type
     * @see EventQueue for information on how event dispatching works
     */
    public void actionPerformed(ActionEvent ev) {
        panel.reload();
    }
}
