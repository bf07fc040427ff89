package com.alvino.regraph;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class TreeSelectionDelegate implements TreeSelectionListener {
    private final DatabaseTree panel;

    TreeSelectionDelegate(DatabaseTree panel) {
        this.panel = panel;
    }

    public void valueChanged(TreeSelectionEvent event) {
        panel.treeSelectionChanged(event);
    }
}
