/*
 * Hands a button's action event to the panel's syncAllPerformed method, which does all of the
 * work.
 */
package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunButtonListener implements ActionListener {
    private final DatabaseDiffPanel owner;

    RunButtonListener(DatabaseDiffPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.syncAllPerformed(e);
    }
}
