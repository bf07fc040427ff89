/*
 * Passes every key-typed event from a Swing component on to the owning DataEntryPage's
 * handleKeyTyped.
 */
package com.alvino.testdatagen.wizard;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyTypedForwarder extends KeyAdapter {
    private final DataEntryPage owner;

    KeyTypedForwarder(DataEntryPage owner) {
        this.owner = owner;
    }

    public void keyTyped(KeyEvent e) {
        owner.handleKeyTyped(e);
    }
}
