package com.alvino.regraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportActionDelegate implements ActionListener {
    private final DatabaseTree owner;

    ExportActionDelegate(DatabaseTree owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        DatabaseTree.getExporter(owner).export();
    }
}
