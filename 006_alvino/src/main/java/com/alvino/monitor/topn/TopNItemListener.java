/*
 * Every action event is passed on to DurationPanel.fireChange with the panel given at
 * construction, and the event object itself is ignored.
 */
package com.alvino.monitor.topn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TopNItemListener implements ActionListener {
    private final DurationPanel owner;

    TopNItemListener(DurationPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        DurationPanel.fireChange(this.owner);
    }
}
