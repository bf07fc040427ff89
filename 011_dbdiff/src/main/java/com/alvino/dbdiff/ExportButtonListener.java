/*
 * Passes each action event of the button it is attached to on to the panel's savePerformed, where
 * the saving itself happens.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportButtonListener implements ActionListener {
    private final DatabaseDiffPanel owner;

    ExportButtonListener(DatabaseDiffPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.savePerformed(e);
    }
}
