/*
 * Action listener that advances the analyzer panel to the next occurrence by forwarding each event
 * to selectNextOccurrence.
 */
package com.alvino.refanalyzer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReferenceActionF implements ActionListener {

    private final ReferenceAnalyzerPanel settings;

    ReferenceActionF(ReferenceAnalyzerPanel settings) {
        this.settings = settings;
    }

    public void actionPerformed(ActionEvent e) {
        settings.selectNextOccurrence(e);
    }
}
