/*
 * On any action, makes the panel resize its columns; the event itself is not passed on to the
 * panel.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowAllToggleListener implements ActionListener {
    private final DatabaseDiffPanel owner;

    ShowAllToggleListener(DatabaseDiffPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.resizeColumns();
    }
}
