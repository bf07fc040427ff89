/*
 * Every action event goes to ConnectionPage.onButtonClick, together with the page this listener
 * was built for; the event's own contents are never read.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TopNButtonListener implements ActionListener {
    private final ConnectionPage owner;

    TopNButtonListener(ConnectionPage owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ConnectionPage.onButtonClick(this.owner);
    }
}
