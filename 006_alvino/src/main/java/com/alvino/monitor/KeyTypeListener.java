/*
 * Reacts only to key-typed events, forwarding each one to the ServerConnectionDialog's
 * onAddressKey; pressed and released events are ignored.
 */
package com.alvino.monitor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyTypeListener extends KeyAdapter {
    private final ServerConnectionDialog owner;

    KeyTypeListener(ServerConnectionDialog owner) {
        this.owner = owner;
    }

    public void keyTyped(KeyEvent event) {
        this.owner.onAddressKey(event);
    }
}
