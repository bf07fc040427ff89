package com.alvino.regraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionDelegate implements ActionListener {
    private final ActionHandler owner;

    EditorActionDelegate(ActionHandler owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ActionHandler.runDefaultAction(owner);
    }
}
