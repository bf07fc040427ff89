package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GatewayCancelListener implements ActionListener {
    private final ActionHandler2 owner;

    GatewayCancelListener(ActionHandler2 paramTableModel) {
        this.owner = paramTableModel;
    }

    public void actionPerformed(ActionEvent paramActionEvent) {
        this.owner.performAction(5143);
    }
}
