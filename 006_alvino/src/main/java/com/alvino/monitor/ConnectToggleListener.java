/*
 * Forwards each action event to onToggleConnect of the ServerConnectionDialog given at
 * construction, adding no logic of its own.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectToggleListener implements ActionListener {
    private final ServerConnectionDialog dialog;

    ConnectToggleListener(ServerConnectionDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.onToggleConnect(e);
    }
}
