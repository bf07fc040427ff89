/*
 * Passes every action event from a Swing component on to the given ClickHandler's handleAction,
 * and the event itself is dropped.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate implements ActionListener {

    private final ClickHandler target;

    ActionDelegate(ClickHandler target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent e) {
        target.handleAction();
    }

}
