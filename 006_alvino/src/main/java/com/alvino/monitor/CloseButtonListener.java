/*
 * Passes each action event it receives straight to onCancel of the ServerConnectionDialog it was
 * constructed with.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener implements ActionListener {
    private final ServerConnectionDialog dialog;

    CloseButtonListener(ServerConnectionDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.onCancel(e);
    }
}
