package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunAction implements ActionListener {
    private final DatabaseDiffPanel owner;

    RunAction(DatabaseDiffPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.performAction(DatabaseDiffPanel.syncAllCode);
    }
}
