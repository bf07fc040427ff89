/*
 * Key listener that reports every typed character to the connection dialog through
 * onConnectionKey. Presses and releases stay unhandled.
 */
package com.alvino.monitor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RemoteNameKeyListener extends KeyAdapter {
    private final ServerConnectionDialog dialog;

    RemoteNameKeyListener(ServerConnectionDialog dialog) {
        this.dialog = dialog;
    }

    public void keyTyped(KeyEvent e) {
        dialog.onConnectionKey(e);
    }
}
