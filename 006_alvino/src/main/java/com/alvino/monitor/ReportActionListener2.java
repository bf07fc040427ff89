package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportActionListener2 implements ActionListener {
    ReportActionListener2(ButtonController c) {
        this.owner = c;
    }

    private final ButtonController owner;

    public void actionPerformed(ActionEvent e) {
        owner.onAction(e);
    }
}
