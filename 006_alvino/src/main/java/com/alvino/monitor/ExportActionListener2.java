package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportActionListener2 implements ActionListener {
    private final ConfigModel owner;

    ExportActionListener2(ConfigModel paramTableModel) {
        this.owner = paramTableModel;
    }

    public void actionPerformed(ActionEvent paramActionEvent) {
        this.owner.performAction(ConfigModel.exportAction);
    }
}
