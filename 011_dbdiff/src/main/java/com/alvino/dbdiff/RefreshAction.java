package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshAction implements ActionListener {
    private final DatabaseDiffPanel owner;

    RefreshAction(DatabaseDiffPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.performAction(DatabaseDiffPanel.compareRowCode);
    }
}
