/*
 * Forwards only ancestor-added events to the reference analyzer panel's onAncestorChanged; moved
 * and removed events are ignored, so repositioning or removal triggers nothing.
 */
package com.alvino.refanalyzer;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class AncestorAddedListener implements AncestorListener {

    private final ReferenceAnalyzerPanel settings;

    AncestorAddedListener(ReferenceAnalyzerPanel settings) {
        this.settings = settings;
    }

    public void ancestorAdded(AncestorEvent e) {
        settings.onAncestorChanged(e);
    }

    public void ancestorMoved(AncestorEvent e) {
    }

    public void ancestorRemoved(AncestorEvent e) {
    }
}
