package com.alvino.refanalyzer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReferenceActionF implements ActionListener {

    private final RefAnalyzerSettings settings;

    ReferenceActionF(RefAnalyzerSettings settings) {
        this.settings = settings;
    }

    public void actionPerformed(ActionEvent e) {
        settings.onActionF(e);
    }
}
