package com.alvino.regraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintActionDelegate implements ActionListener {
    private final ActionHandler owner;

    PrintActionDelegate(ActionHandler owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ActionHandler.runDefaultAction(owner);
    }
}
