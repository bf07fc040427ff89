/*
 * Adapts Swing action events for ActionHandler3 by passing each event, unchanged, to the owner's
 * handleAction method as soon as it fires.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler3Forwarder implements ActionListener {
    private ActionHandler3 owner;

    ActionHandler3Forwarder(ActionHandler3 owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.handleAction(event);
    }

}
