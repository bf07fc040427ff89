/*
 * Button handler that forwards every action event to the controller's refresh step, ignoring the
 * event's own details.
 */
package com.alvino.monitor.diff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener
implements ActionListener {
    private final DiffController controller;

    RefreshActionListener(DiffController controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent event) {
        controller.refresh();
    }
}
