/*
 * Adapts Swing action events for ComponentEventHandler by passing each event, unchanged, to the
 * owner's handleAction method as soon as it fires.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComponentActionForwarder implements ActionListener {
    private final ComponentEventHandler owner;

    ComponentActionForwarder(ComponentEventHandler owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.handleAction(event);
    }
}
