package com.alvino.regraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportActionDelegate implements ActionListener {
    private final ActionHandler owner;

    ExportActionDelegate(ActionHandler owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        ActionHandler.getExporter(owner).export();
    }
}
