package com.alvino.refanalyzer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReferenceActionC implements ActionListener {

    private final RefAnalyzerSettings settings;

    ReferenceActionC(RefAnalyzerSettings settings) {
        this.settings = settings;
    }

    public void actionPerformed(ActionEvent e) {
        settings.onActionC(e);
    }
}
