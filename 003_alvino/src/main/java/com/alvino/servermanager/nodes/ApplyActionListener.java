/*
 * Passes each action event it receives to onClear of the ScriptExportDialog it was built with.
 */
package com.alvino.servermanager.nodes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener {
    private final ScriptExportDialog owner;

    ApplyActionListener(ScriptExportDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onClear(e);
    }
}
