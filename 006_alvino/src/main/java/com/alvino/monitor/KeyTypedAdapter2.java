/*
 * Listens only for typed keys, reporting each keyTyped event to the owning ServerConnectionDialog;
 * presses and releases keep KeyAdapter's empty defaults.
 */
package com.alvino.monitor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyTypedAdapter2 extends KeyAdapter {
    private final ServerConnectionDialog owner;

    KeyTypedAdapter2(ServerConnectionDialog owner) {
        this.owner = owner;
    }

    public void keyTyped(KeyEvent event) {
        this.owner.onKeyTyped(event);
    }
}
