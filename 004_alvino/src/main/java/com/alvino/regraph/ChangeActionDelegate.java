package com.alvino.regraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangeActionDelegate implements ActionListener {
    private final DatabaseTree panel;

    ChangeActionDelegate(DatabaseTree panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        panel.changeActionPerformed(event);
    }
}
