package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadTestPanel_modeCombo_actionAdapter implements ActionListener {
    LoadTestPanel adaptee;

    LoadTestPanel_modeCombo_actionAdapter(LoadTestPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.onModeChanged(e);
    }
}
