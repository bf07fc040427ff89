/*
 * Forwards every action event it receives, unchanged, to the onAction method of the ActionHandler2
 * given at construction.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelayC implements ActionListener {
    private final ActionHandler2 handler;

    ActionRelayC(ActionHandler2 handler) {
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        handler.onAction(e);
    }
}
