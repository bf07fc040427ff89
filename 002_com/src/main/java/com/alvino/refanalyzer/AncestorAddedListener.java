package com.alvino.refanalyzer;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class AncestorAddedListener implements AncestorListener {

    private final RefAnalyzerSettings settings;

    AncestorAddedListener(RefAnalyzerSettings settings) {
        this.settings = settings;
    }

    public void ancestorAdded(AncestorEvent e) {
        settings.onAncestorAdded(e);
    }

    public void ancestorMoved(AncestorEvent e) {
    }

    public void ancestorRemoved(AncestorEvent e) {
    }
}
