/*
 * Action listener that calls the connection dialog's onSelectRemote for every event it receives,
 * passing the event through unchanged.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoteRadioListener implements ActionListener {
    private final ServerConnectionDialog dialog;

    RemoteRadioListener(ServerConnectionDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.onSelectRemote(e);
    }
}
