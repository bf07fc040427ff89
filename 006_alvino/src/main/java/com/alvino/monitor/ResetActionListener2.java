package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener2 implements ActionListener {
    private final ServerConnectionDialog owner;

    ResetActionListener2(ServerConnectionDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        this.owner.onTestNotify(event);
    }
}
