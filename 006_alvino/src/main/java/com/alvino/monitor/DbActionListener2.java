/*
 * Relays every action event to the onAction method of the Controller held in the package-visible
 * handler field.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DbActionListener2 implements ActionListener {
    Controller handler;

    DbActionListener2(Controller handler) {
        this.handler = handler;
    }

    public void actionPerformed(ActionEvent event) {
        this.handler.onAction(event);
    }
}
