/*
 * Routes every action event from the components it is registered on to
 * ReferenceDetailDialog.handleAction on the dialog given at construction.
 */
package com.alvino.refanalyzer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener implements ActionListener {

    private final ReferenceDetailDialog panel;

    PanelActionListener(ReferenceDetailDialog panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.handleAction(e);
    }
}
