/*
 * Action listener that forwards each event to the connection dialog's onConnectionEdited handler.
 * It holds no state besides the dialog reference.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoteNameActionListener implements ActionListener {
    private final ServerConnectionDialog dialog;

    RemoteNameActionListener(ServerConnectionDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.onConnectionEdited(e);
    }
}
