/*
 * Button handler that forwards every action event to the controller's apply step, ignoring the
 * event's own details.
 */
package com.alvino.monitor.diff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener
implements ActionListener {
    private final DiffController controller;

    ApplyActionListener(DiffController controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent event) {
        controller.apply();
    }
}
