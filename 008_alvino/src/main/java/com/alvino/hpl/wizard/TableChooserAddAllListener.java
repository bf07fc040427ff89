/*
 * Keeps one table chooser dialog from construction and passes each action event to it unchanged,
 * adding all tables there.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableChooserAddAllListener implements ActionListener {

    private final TableChooserDialog owner;

    TableChooserAddAllListener(TableChooserDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.addAllTables(e);
    }
}
