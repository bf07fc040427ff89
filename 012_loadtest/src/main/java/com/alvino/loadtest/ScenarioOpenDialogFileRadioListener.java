package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScenarioOpenDialogFileRadioListener implements ActionListener {
    ScenarioOpenDialog adaptee;

    ScenarioOpenDialogFileRadioListener(ScenarioOpenDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.onFileRadio(e);
    }
}
