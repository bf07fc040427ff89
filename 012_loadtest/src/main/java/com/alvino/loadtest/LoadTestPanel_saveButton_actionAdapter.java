package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadTestPanel_saveButton_actionAdapter implements ActionListener {
    LoadTestPanel adaptee;

    LoadTestPanel_saveButton_actionAdapter(LoadTestPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.onSaveScript(e);
    }
}
