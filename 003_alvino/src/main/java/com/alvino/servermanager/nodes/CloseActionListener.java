/*
 * Passes each action event it receives to onCancel of the ScriptExportDialog it was built with.
 */
package com.alvino.servermanager.nodes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener {
    private final ScriptExportDialog owner;

    CloseActionListener(ScriptExportDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onCancel(e);
    }
}
