/*
 * Passes each key-typed event to onHostKey of its ServerConnectionDialog; presses and releases
 * keep KeyAdapter's empty defaults.
 */
package com.alvino.monitor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class HostFieldKeyListener extends KeyAdapter {
    private final ServerConnectionDialog dialog;

    HostFieldKeyListener(ServerConnectionDialog dialog) {
        this.dialog = dialog;
    }

    public void keyTyped(KeyEvent e) {
        dialog.onHostKey(e);
    }
}
