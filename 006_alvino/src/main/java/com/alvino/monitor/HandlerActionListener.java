/*
 * Hands each action event, unchanged, to the ActionDispatcher supplied at construction through its
 * onAction method.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HandlerActionListener implements ActionListener {
    private final ActionDispatcher owner;

    HandlerActionListener(ActionDispatcher owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.onAction(event);
    }
}
