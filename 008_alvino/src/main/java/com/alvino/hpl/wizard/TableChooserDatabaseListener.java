/*
 * Passes each action event from its control straight to the owning dialog's refreshTables, which
 * does all the work.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableChooserDatabaseListener implements ActionListener {

    private final TableChooserDialog owner;

    TableChooserDatabaseListener(TableChooserDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.refreshTables(e);
    }
}
