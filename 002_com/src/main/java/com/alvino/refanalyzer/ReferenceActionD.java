package com.alvino.refanalyzer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReferenceActionD implements ActionListener {

    private final RefAnalyzerSettings settings;

    ReferenceActionD(RefAnalyzerSettings settings) {
        this.settings = settings;
    }

    public void actionPerformed(ActionEvent e) {
        settings.onActionD(e);
    }
}
