/*
 * Passes toolbar actions to ScriptWindow's static runToolbarAction, giving it the owning window
 * and ignoring the event.
 */
package com.alvino.monitor.scriptui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionHandler implements ActionListener {

    ToolbarActionHandler(ScriptWindow owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ev) {
        ScriptWindow.runToolbarAction(owner);
    }

    private final ScriptWindow owner;
}
