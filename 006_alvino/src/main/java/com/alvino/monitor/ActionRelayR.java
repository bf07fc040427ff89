/*
 * Passes each action event, unchanged, to the onSecurityToggled method of the
 * ServerConnectionDialog held since construction.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelayR implements ActionListener {

    private final ServerConnectionDialog handler;

    ActionRelayR(ServerConnectionDialog handler) {
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        handler.onSecurityToggled(e);
    }
}
