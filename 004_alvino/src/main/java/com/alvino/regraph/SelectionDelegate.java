package com.alvino.regraph;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionDelegate implements ListSelectionListener {
    private final DatabaseTree panel;

    SelectionDelegate(DatabaseTree panel) {
        this.panel = panel;
    }

    public void valueChanged(ListSelectionEvent event) {
        panel.listSelectionChanged(event);
    }
}
