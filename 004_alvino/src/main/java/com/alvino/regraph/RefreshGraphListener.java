/*
 * Passes each action event to onRefreshGraph of the DatabaseTree this listener was built with.
 */
package com.alvino.regraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshGraphListener implements ActionListener {
    private final DatabaseTree panel;

    RefreshGraphListener(DatabaseTree panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        panel.onRefreshGraph(event);
    }
}
