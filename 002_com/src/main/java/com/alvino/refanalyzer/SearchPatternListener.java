/*
 * Forwards every action event unchanged to the onPatternRadio handler of the ReferenceSearchPanel
 * it was given.
 */
package com.alvino.refanalyzer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchPatternListener implements ActionListener {

    private final ReferenceSearchPanel panel;

    SearchPatternListener(ReferenceSearchPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.onPatternRadio(e);
    }
}
