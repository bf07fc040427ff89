/*
 * Hands each action event to EventDispatcher.dispatch; the handler field is not final, so package
 * code can replace the target.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventRouter implements ActionListener {

    EventDispatcher handler;

    EventRouter(EventDispatcher handler) {
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        handler.dispatch(e);
    }
}
