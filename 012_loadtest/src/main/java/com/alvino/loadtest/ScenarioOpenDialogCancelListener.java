package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScenarioOpenDialogCancelListener implements ActionListener {
    ScenarioOpenDialog adaptee;

    ScenarioOpenDialogCancelListener(ScenarioOpenDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.closeDialog(e);
    }
}
