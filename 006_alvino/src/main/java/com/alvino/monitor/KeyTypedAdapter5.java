/*
 * Key adapter that handles only key-typed events, handing each one to the onSecondaryKey method of
 * its ServerConnectionDialog.
 */
package com.alvino.monitor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyTypedAdapter5 extends KeyAdapter {
    private final ServerConnectionDialog panel;

    KeyTypedAdapter5(ServerConnectionDialog paramDetailsPanel) {
        this.panel = paramDetailsPanel;
    }

    public void keyTyped(KeyEvent paramKeyEvent) {
        this.panel.onSecondaryKey(paramKeyEvent);
    }
}
