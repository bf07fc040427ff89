/*
 * Runs the owning DatabaseTree's default action through the static runDefaultAction on every
 * action event. The event itself is ignored.
 */
package com.alvino.regraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenObjectListener implements ActionListener {
    private final DatabaseTree owner;

    OpenObjectListener(DatabaseTree owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        DatabaseTree.runDefaultAction(owner);
    }
}
