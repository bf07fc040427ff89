/*
 * Key listener that passes each typed character event to the dialog's onPasswordKey. Key presses
 * and releases are left unhandled.
 */
package com.alvino.monitor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PasswordFieldKeyListener extends KeyAdapter {
    private final ServerConnectionDialog dialog;

    PasswordFieldKeyListener(ServerConnectionDialog dialog) {
        this.dialog = dialog;
    }

    public void keyTyped(KeyEvent e) {
        dialog.onPasswordKey(e);
    }
}
