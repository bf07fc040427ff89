/*
 * Key listener whose only override, keyTyped, forwards the event to the owning connection dialog's
 * onPortKey.
 */
package com.alvino.monitor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PortFieldKeyListener extends KeyAdapter {
    PortFieldKeyListener(ServerConnectionDialog c) {
        this.owner = c;
    }

    private final ServerConnectionDialog owner;

    public void keyTyped(KeyEvent e) {
        owner.onPortKey(e);
    }
}
