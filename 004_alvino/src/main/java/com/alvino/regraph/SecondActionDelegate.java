package com.alvino.regraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondActionDelegate implements ActionListener {
    private final DatabaseTree owner;

    SecondActionDelegate(DatabaseTree owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        owner.handleSecondAction(event);
    }
}
