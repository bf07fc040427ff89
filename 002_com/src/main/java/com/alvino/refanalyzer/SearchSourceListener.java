/*
 * Forwards every action event unchanged to the onSourceChanged handler of the ReferenceSearchPanel
 * it was given.
 */
package com.alvino.refanalyzer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchSourceListener implements ActionListener {

    private final ReferenceSearchPanel panel;

    SearchSourceListener(ReferenceSearchPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.onSourceChanged(e);
    }
}
