package com.alvino.refanalyzer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChildActionA implements ActionListener {

    private final ReferenceSearchPanel panel;

    ChildActionA(ReferenceSearchPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.onSourceChanged(e);
    }
}
