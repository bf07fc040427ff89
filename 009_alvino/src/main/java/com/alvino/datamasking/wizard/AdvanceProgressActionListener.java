/*
 * Forwards each action event to the MaskingTaskDialog given at construction by calling its
 * advanceProgress method; the event object itself is ignored.
 */
package com.alvino.datamasking.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdvanceProgressActionListener implements ActionListener {

    private final MaskingTaskDialog panel;

    AdvanceProgressActionListener(MaskingTaskDialog panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.advanceProgress();
    }

}
