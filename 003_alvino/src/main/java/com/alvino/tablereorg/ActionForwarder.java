/*
 * Adapts AWT action events to a PreviewController: each actionPerformed call is handed, unchanged,
 * to the controller's handleAction.
 */
package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder
        implements ActionListener {
    private final PreviewController target;

    ActionForwarder(PreviewController target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent e) {
        this.target.handleAction(e);
    }
}
