/*
 * Forwards every action event unchanged to the onConnectClicked handler of the
 * ReferenceSearchPanel it was given.
 */
package com.alvino.refanalyzer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchConnectListener implements ActionListener {

    private final ReferenceSearchPanel panel;

    SearchConnectListener(ReferenceSearchPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.onConnectClicked(e);
    }
}
