/*
 * Forwards each action event it receives, unchanged, to the handleAction method of the
 * FocusHandler given at construction.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder2 implements ActionListener {
    private final FocusHandler target;

    ActionForwarder2(FocusHandler target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent event) {
        this.target.handleAction(event);
    }
}
