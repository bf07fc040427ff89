/*
 * Forwards every action event to the analyzer panel's selectPreviousOccurrence, binding a control
 * to stepping back to the prior occurrence.
 */
package com.alvino.refanalyzer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReferenceActionD implements ActionListener {

    private final ReferenceAnalyzerPanel settings;

    ReferenceActionD(ReferenceAnalyzerPanel settings) {
        this.settings = settings;
    }

    public void actionPerformed(ActionEvent e) {
        settings.selectPreviousOccurrence(e);
    }
}
