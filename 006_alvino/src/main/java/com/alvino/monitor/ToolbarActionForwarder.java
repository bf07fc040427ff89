/*
 * Adapts Swing action events for ToolbarHandler by passing each event, unchanged, to the owner's
 * handleAction method as soon as it fires.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionForwarder implements ActionListener {
    private final ToolbarHandler owner;

    ToolbarActionForwarder(ToolbarHandler owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.handleAction(event);
    }
}
