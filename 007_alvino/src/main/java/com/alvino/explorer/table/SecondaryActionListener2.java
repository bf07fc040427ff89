package com.alvino.explorer.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener2 implements ActionListener {

    private final TableEditorDialog owner;

    SecondaryActionListener2(TableEditorDialog owner) {
        this.owner = owner;
    }


    public void actionPerformed(ActionEvent event) {
        owner.handleSecondaryAction(event);
    }
}
