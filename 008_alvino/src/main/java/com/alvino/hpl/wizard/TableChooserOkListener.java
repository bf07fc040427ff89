/*
 * Forwards every action event unchanged to the owning dialog's confirm method and keeps no other
 * state.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableChooserOkListener implements ActionListener {

    private final TableChooserDialog owner;

    TableChooserOkListener(TableChooserDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.confirm(e);
    }
}
