/*
 * Routes action events to EventController.onAction or Controller.handleAction, chosen by which
 * constructor built the listener.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControllerActionListener implements ActionListener {
    private final EventController owner;
    private final Controller delegate;

    ControllerActionListener(EventController owner) {
        this.owner = owner;
        this.delegate = null;
    }

    ControllerActionListener(Controller delegate) {
        this.owner = null;
        this.delegate = delegate;
    }

    /**
     * Each constructor sets the other field to null, so owner is tried first and the delegate is
     * used only when owner is null.
     */
    public void actionPerformed(ActionEvent event) {
        if (this.owner != null)
            this.owner.onAction(event);
        else
            this.delegate.handleAction(event);
    }
}
