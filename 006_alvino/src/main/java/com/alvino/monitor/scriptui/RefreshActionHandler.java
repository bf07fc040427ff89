/*
 * Listens for an action and asks the owning ScriptWindow to refresh, ignoring the event details.
 */
package com.alvino.monitor.scriptui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionHandler implements ActionListener {

    RefreshActionHandler(ScriptWindow owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.refresh();
    }

    private final ScriptWindow owner;
}
