/*
 * Turns each action event into a call to onApply on the ApplyHandler given at construction,
 * passing the event along.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelayF implements ActionListener {
    private final ApplyHandler handler;

    ActionRelayF(ApplyHandler handler) {
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        handler.onApply(e);
    }
}
