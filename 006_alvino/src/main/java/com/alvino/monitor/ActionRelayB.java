/*
 * Adapts an ActionController to the Swing ActionListener interface, passing each action event
 * unchanged to its onAction method.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelayB implements ActionListener {
    private final ActionController handler;

    ActionRelayB(ActionController handler) {
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        handler.onAction(e);
    }
}
