/*
 * Forwards each action event of the field it is attached to, unchanged, to the connection dialog's
 * onPasswordEdited handler.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasswordFieldActionListener implements ActionListener {
    private final ServerConnectionDialog dialog;

    PasswordFieldActionListener(ServerConnectionDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.onPasswordEdited(e);
    }
}
