/*
 * Passes every action event it receives to the onStart method of the ScriptExportDialog given at
 * construction.
 */
package com.alvino.servermanager.nodes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {
    ScriptExportDialog target;

    ForwardingActionListener(ScriptExportDialog target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent e) {
        target.onStart(e);
    }
}
