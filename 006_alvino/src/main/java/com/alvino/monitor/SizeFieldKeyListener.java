/*
 * Key listener whose only override, keyTyped, passes the event to the connection dialog's
 * onSizeKey handler.
 */
package com.alvino.monitor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SizeFieldKeyListener extends KeyAdapter {
    private final ServerConnectionDialog dialog;

    SizeFieldKeyListener(ServerConnectionDialog dialog) {
        this.dialog = dialog;
    }

    public void keyTyped(KeyEvent e) {
        dialog.onSizeKey(e);
    }
}
