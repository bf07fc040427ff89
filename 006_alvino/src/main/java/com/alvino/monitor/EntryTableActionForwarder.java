/*
 * Responds to any action event by calling the static EntryTablePanel.handleCommit with the owning
 * panel; the event itself is not passed on.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EntryTableActionForwarder implements ActionListener {
    private final EntryTablePanel owner;

    EntryTableActionForwarder(EntryTablePanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        EntryTablePanel.handleCommit(this.owner);
    }
}
