package com.alvino.regraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionDelegate implements ActionListener {
    private final ActionHandler owner;

    SaveActionDelegate(ActionHandler owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ActionHandler.save(owner);
    }
}
