package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadTestPanel_variablesButton_actionAdapter implements ActionListener {
    LoadTestPanel adaptee;

    LoadTestPanel_variablesButton_actionAdapter(LoadTestPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.onEditVariables(e);
    }
}
