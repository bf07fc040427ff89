package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SyncAction implements ActionListener {
    private final DatabaseDiffPanel owner;

    SyncAction(DatabaseDiffPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.performAction(DatabaseDiffPanel.syncRowCode);
    }
}
