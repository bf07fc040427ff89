/*
 * Forwards a button press to the document's actualSize, which sets the diagram's scale back to
 * 1.0.
 */
package com.alvino.regraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActualSizeListener implements ActionListener {
    private final DatabaseTree panel;

    ActualSizeListener(DatabaseTree panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        panel.actualSize(event);
    }
}
