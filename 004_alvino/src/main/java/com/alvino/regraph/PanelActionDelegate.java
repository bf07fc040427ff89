package com.alvino.regraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionDelegate implements ActionListener {
    private final DatabaseTree panel;

    PanelActionDelegate(DatabaseTree panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        panel.panelActionPerformed(event);
    }
}
