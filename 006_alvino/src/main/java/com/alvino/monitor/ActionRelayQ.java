/*
 * Forwards each action event to the onSecondaryAction method of a SettingsPanel, the counterpart
 * of ActionRelayP's primary action.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelayQ implements ActionListener {
    private final SettingsPanel handler;

    ActionRelayQ(SettingsPanel handler) {
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        handler.onSecondaryAction(e);
    }
}
