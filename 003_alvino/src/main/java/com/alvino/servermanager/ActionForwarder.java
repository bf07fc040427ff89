/*
 * Passes each ActionEvent it receives, unchanged, to the handleAction method of the ActionHandler
 * given at construction.
 */
package com.alvino.servermanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to its handler.
 */
class ActionForwarder implements ActionListener {
    private final ActionHandler parent;

    ActionForwarder(ActionHandler p) {
        parent = p;
    }

    public void actionPerformed(ActionEvent event) { parent.handleAction(event); }
}
