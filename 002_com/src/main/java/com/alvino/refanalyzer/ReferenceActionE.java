package com.alvino.refanalyzer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReferenceActionE implements ActionListener {

    private final RefAnalyzerSettings settings;

    ReferenceActionE(RefAnalyzerSettings settings) {
        this.settings = settings;
    }

    public void actionPerformed(ActionEvent e) {
        settings.onActionE(e);
    }
}
