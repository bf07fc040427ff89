package com.alvino.refanalyzer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChildActionB implements ActionListener {

    private final ReferenceSearchPanel panel;

    ChildActionB(ReferenceSearchPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.onPatternRadio(e);
    }
}
