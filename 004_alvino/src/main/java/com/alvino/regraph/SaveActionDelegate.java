package com.alvino.regraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionDelegate implements ActionListener {
    private final DatabaseTree owner;

    SaveActionDelegate(DatabaseTree owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        DatabaseTree.save(owner);
    }
}
