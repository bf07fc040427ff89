/*
 * Keeps one table chooser dialog from construction and passes each action event to it unchanged,
 * so cancelling acts there.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableChooserCancelListener implements ActionListener {

    private final TableChooserDialog owner;

    TableChooserCancelListener(TableChooserDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.cancel(e);
    }
}
