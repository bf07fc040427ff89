package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScenarioOpenDialogOkListener implements ActionListener {
    ScenarioOpenDialog adaptee;

    ScenarioOpenDialogOkListener(ScenarioOpenDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.onConfirm(e);
    }
}
