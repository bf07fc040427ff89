/*
 * Ignores the event's details and calls the ActionHandler2 owner's performAction with the fixed
 * code 5158 on each action.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformActionListener3 implements ActionListener {
    private final ActionHandler2 owner;

    PerformActionListener3(ActionHandler2 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.performAction(5158);
    }
}
