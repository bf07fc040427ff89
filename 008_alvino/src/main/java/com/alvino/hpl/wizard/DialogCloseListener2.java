package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener2 implements ActionListener {

    private final DialogWindow owner;

    DialogCloseListener2(final DialogWindow owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent event) {
        this.owner.confirmed = false;
        this.owner.setVisible(false);
    }

}
