/*
 * Hands each action event, unchanged, to the redraw method of the owning DatabaseTree.
 */
package com.alvino.regraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RedrawListener implements ActionListener {
    private final DatabaseTree owner;

    RedrawListener(DatabaseTree owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        owner.redraw(event);
    }
}
