/*
 * Action listener that moves the analyzer panel's selection to the previous sibling by forwarding
 * each event to selectPreviousSibling.
 */
package com.alvino.refanalyzer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReferenceActionE implements ActionListener {

    private final ReferenceAnalyzerPanel settings;

    ReferenceActionE(ReferenceAnalyzerPanel settings) {
        this.settings = settings;
    }

    public void actionPerformed(ActionEvent e) {
        settings.selectPreviousSibling(e);
    }
}
