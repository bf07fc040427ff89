/*
 * Forwards every tree selection change to the reference analyzer panel's onSelectionChanged,
 * passing the event through unchanged.
 */
package com.alvino.refanalyzer;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class TreeSelectionHandler implements TreeSelectionListener {

    private final ReferenceAnalyzerPanel settings;

    TreeSelectionHandler(ReferenceAnalyzerPanel settings) {
        this.settings = settings;
    }

    public void valueChanged(TreeSelectionEvent e) {
        settings.onSelectionChanged(e);
    }
}
