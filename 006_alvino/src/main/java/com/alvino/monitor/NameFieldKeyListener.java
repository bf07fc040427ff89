/*
 * Key listener that forwards each typed character event, unfiltered, to the connection dialog's
 * onNameFieldKey handler.
 */
package com.alvino.monitor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NameFieldKeyListener extends KeyAdapter {
    private final ServerConnectionDialog dialog;

    NameFieldKeyListener(ServerConnectionDialog dialog) {
        this.dialog = dialog;
    }

    public void keyTyped(KeyEvent e) {
        dialog.onNameFieldKey(e);
    }
}
