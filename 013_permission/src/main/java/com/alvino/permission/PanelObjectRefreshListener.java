package com.alvino.permission;

import com.alvino.ifxstudio.api.action.ActionPool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelObjectRefreshListener implements ActionListener {

    private final PermissionDocument panel;

    PanelObjectRefreshListener(PermissionDocument panel) {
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
        panel.performAction( ActionPool.OBJECT_REFRESH );
    }
}
