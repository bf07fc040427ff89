/*
 * Action handler that also calls the controller's refresh, so it does exactly what the refresh
 * handler does.
 */
package com.alvino.monitor.diff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener
implements ActionListener {
    private final DiffController controller;

    ReloadActionListener(DiffController controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent event) {
        this.controller.refresh();
    }
}
