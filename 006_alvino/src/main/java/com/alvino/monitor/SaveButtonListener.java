/*
 * Button listener that hands every click, with the event unchanged, to
 * ServerConnectionDialog.onSaveServer on the dialog supplied at construction.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveButtonListener implements ActionListener {
    private final ServerConnectionDialog dialog;

    SaveButtonListener(ServerConnectionDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.onSaveServer(e);
    }
}
