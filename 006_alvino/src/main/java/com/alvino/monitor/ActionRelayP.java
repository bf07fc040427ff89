/*
 * Forwards each action event to the onPrimaryAction method of a SettingsPanel; ActionRelayQ is the
 * counterpart for onSecondaryAction.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelayP implements ActionListener {
    private final SettingsPanel handler;

    ActionRelayP(SettingsPanel handler) {
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        handler.onPrimaryAction(e);
    }
}
