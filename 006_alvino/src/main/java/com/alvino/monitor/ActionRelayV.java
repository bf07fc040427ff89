/*
 * Routes action events to the onPrimaryAction method of a ComponentEventHandler, complementing
 * ActionRelayD, which calls onSecondaryAction on that handler type.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelayV implements ActionListener {
    private final ComponentEventHandler handler;

    ActionRelayV(ComponentEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        handler.onPrimaryAction(e);
    }
}
