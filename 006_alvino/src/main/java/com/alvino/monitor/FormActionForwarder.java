/*
 * Adapts Swing action events for FormController by passing each event, unchanged, to the owner's
 * handleAction method as soon as it fires.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormActionForwarder implements ActionListener {
    private final FormController owner;

    FormActionForwarder(FormController owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.handleAction(event);
    }
}
