package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScenarioOpenDialogNewRadioListener implements ActionListener {
    ScenarioOpenDialog adaptee;

    ScenarioOpenDialogNewRadioListener(ScenarioOpenDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.onNewRadio(e);
    }
}
