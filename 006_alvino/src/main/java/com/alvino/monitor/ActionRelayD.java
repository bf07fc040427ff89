/*
 * Routes action events to the onSecondaryAction method of a ComponentEventHandler; ActionRelayV
 * routes to the same handler type's onPrimaryAction instead.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelayD implements ActionListener {
    private final ComponentEventHandler handler;

    ActionRelayD(ComponentEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        handler.onSecondaryAction(e);
    }
}
