/*
 * Forwards each action event to the stored MaskingTaskDialog by calling startRun; the event object
 * itself is not passed on.
 */
package com.alvino.datamasking.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartRunActionListener implements ActionListener {

    private final MaskingTaskDialog panel;

    StartRunActionListener(MaskingTaskDialog panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.startRun();
    }

}
