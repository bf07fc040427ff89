package com.alvino.refanalyzer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChildActionC implements ActionListener {

    private final ReferenceSearchPanel panel;

    ChildActionC(ReferenceSearchPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.onNameRadio(e);
    }
}
