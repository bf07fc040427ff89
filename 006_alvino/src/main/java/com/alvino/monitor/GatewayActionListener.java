/*
 * Ignores the event details and, on every action, calls performAction on its ActionHandler2 with
 * the fixed code 5150.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GatewayActionListener implements ActionListener {
    private final ActionHandler2 owner;

    GatewayActionListener(ActionHandler2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.performAction(5150);
    }
}
