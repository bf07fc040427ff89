/*
 * Passes each Swing action event unchanged to handleAction on the ActionHandler supplied at
 * construction, so that handler can act as a listener.
 */
package com.alvino.servermanager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandlerListener implements ActionListener {
    private final ActionHandler handler;

    ActionHandlerListener(ActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        handler.handleAction(event);
    }
}
