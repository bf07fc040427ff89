/*
 * Listens for an action and asks the owning ScriptWrapper to run its wrapped action, ignoring the
 * event details.
 */
package com.alvino.monitor.scriptui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WrapperActionHandler implements ActionListener {

    WrapperActionHandler(ScriptWrapper owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ev) {
        owner.runWrapped();
    }

    private final ScriptWrapper owner;
}
