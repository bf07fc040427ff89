/*
 * Hands each action event unchanged to onAction on the NodeDialogs supplied at construction, so
 * that handler can serve as a Swing listener.
 */
package com.alvino.servermanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {
    private final NodeDialogs handler;

    ForwardingActionListener(NodeDialogs handler) {
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        handler.onAction(event);
    }
}
