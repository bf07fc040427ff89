package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HandlerActionListener3 implements ActionListener {
    HandlerActionListener3(ActionHandler c) {
        this.owner = c;
    }

    private final ActionHandler owner;

    public void actionPerformed(ActionEvent e) {
        owner.onAction(e);
    }

}
