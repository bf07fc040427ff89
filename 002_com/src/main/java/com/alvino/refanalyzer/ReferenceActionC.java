/*
 * Action listener that moves the analyzer panel's selection to the next sibling by forwarding each
 * event to selectNextSibling.
 */
package com.alvino.refanalyzer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReferenceActionC implements ActionListener {

    private final ReferenceAnalyzerPanel settings;

    ReferenceActionC(ReferenceAnalyzerPanel settings) {
        this.settings = settings;
    }

    public void actionPerformed(ActionEvent e) {
        settings.selectNextSibling(e);
    }
}
