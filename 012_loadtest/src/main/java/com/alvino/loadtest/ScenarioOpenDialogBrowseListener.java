package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScenarioOpenDialogBrowseListener implements ActionListener {
    ScenarioOpenDialog adaptee;

    ScenarioOpenDialogBrowseListener(ScenarioOpenDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.browseFile(e);
    }
}
