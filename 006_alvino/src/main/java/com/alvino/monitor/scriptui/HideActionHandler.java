/*
 * Listens for an action and passes it to the owning ScriptWindow's hideWindow method, ignoring the
 * event.
 */
package com.alvino.monitor.scriptui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideActionHandler implements ActionListener {

    HideActionHandler(ScriptWindow owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.hideWindow();
    }

    private final ScriptWindow owner;
}
