package com.alvino.regraph;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class AncestorListenerAdapter implements AncestorListener {
    private final DatabaseTree panel;

    AncestorListenerAdapter(DatabaseTree panel) {
        this.panel = panel;
    }

    public void ancestorAdded(AncestorEvent event) {
        panel.handleAncestorAdded(event);
    }

    public void ancestorRemoved(AncestorEvent event) {
    }

    public void ancestorMoved(AncestorEvent event) {
    }
}
