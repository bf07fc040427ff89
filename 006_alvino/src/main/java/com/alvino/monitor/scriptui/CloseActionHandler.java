/*
 * Listens for an action and hides the owning ScriptWindow by making it invisible, without
 * disposing it.
 */
package com.alvino.monitor.scriptui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionHandler implements ActionListener {

    CloseActionHandler(ScriptWindow owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.setVisible(false);
    }

    private final ScriptWindow owner;
}
