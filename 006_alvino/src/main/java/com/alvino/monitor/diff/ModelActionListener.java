/*
 * Forwards every action event to the ReportModel's update, so one button can drive the model
 * directly without going through a controller.
 */
package com.alvino.monitor.diff;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModelActionListener
implements ActionListener {
    private final ReportModel model;

    ModelActionListener(ReportModel model) {
        this.model = model;
    }

    public void actionPerformed(ActionEvent event) {
        this.model.update();
    }
}
