package com.alvino.dbdiff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DropAction implements ActionListener {
    private final DatabaseDiffPanel owner;

    DropAction(DatabaseDiffPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.performAction(DatabaseDiffPanel.stopCode);
    }
}
