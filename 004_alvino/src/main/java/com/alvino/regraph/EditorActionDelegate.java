package com.alvino.regraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionDelegate implements ActionListener {
    private final DatabaseTree owner;

    EditorActionDelegate(DatabaseTree owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        DatabaseTree.runDefaultAction(owner);
    }
}
