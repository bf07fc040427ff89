/*
 * Hands the action event on to the panel's reportPerformed method, which is what handles this sync
 * button.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SyncButtonListener implements ActionListener {
    private final DatabaseDiffPanel owner;

    SyncButtonListener(DatabaseDiffPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.reportPerformed(e);
    }
}
