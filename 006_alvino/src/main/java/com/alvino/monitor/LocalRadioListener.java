/*
 * Hands every action event it receives to onSelectLocal of the ServerConnectionDialog given at
 * construction, which does all the handling.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LocalRadioListener implements ActionListener {
    private final ServerConnectionDialog dialog;

    LocalRadioListener(ServerConnectionDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.onSelectLocal(e);
    }
}
