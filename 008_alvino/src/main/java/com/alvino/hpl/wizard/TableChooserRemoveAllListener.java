/*
 * Hands each action event to the owning dialog's removeAllTables, keeping no state beyond the
 * dialog it was built for.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableChooserRemoveAllListener implements ActionListener {

    private final TableChooserDialog owner;

    TableChooserRemoveAllListener(TableChooserDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.removeAllTables(e);
    }
}
