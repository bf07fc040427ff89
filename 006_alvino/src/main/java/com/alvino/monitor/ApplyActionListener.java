/*
 * Relays each action event unchanged to the ApplyHandler given at construction, whose onAction
 * decides how to respond.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener {
    private final ApplyHandler owner;

    ApplyActionListener(ApplyHandler owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.onAction(event);
    }
}
