/*
 * Ignores the event's details and on each action asks its ActionDispatcher to perform the fixed
 * action code 5153.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformActionListener6 implements ActionListener {

    private final ActionDispatcher handler;

    PerformActionListener6(ActionDispatcher handler) {
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        handler.performAction(5153);
    }
}
