/*
 * Forwards every action event unchanged to the onNameRadio handler of the ReferenceSearchPanel it
 * was given.
 */
package com.alvino.refanalyzer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchNameListener implements ActionListener {

    private final ReferenceSearchPanel panel;

    SearchNameListener(ReferenceSearchPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.onNameRadio(e);
    }
}
