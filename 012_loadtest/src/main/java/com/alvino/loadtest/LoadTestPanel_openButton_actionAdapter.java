package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadTestPanel_openButton_actionAdapter implements ActionListener {
    LoadTestPanel adaptee;

    LoadTestPanel_openButton_actionAdapter(LoadTestPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.onOpenScript(e);
    }
}
