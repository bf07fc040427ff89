/*
 * Behaves exactly like UpdateControlsActionListener: each action event calls updateControls on the
 * MaskingOptionsDialog given at construction, ignoring the event.
 */
package com.alvino.datamasking.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateControlsAltActionListener implements ActionListener {

    private final MaskingOptionsDialog step;

    UpdateControlsAltActionListener(MaskingOptionsDialog step) {
        this.step = step;
    }

    public void actionPerformed(ActionEvent e) {
        this.step.updateControls();
    }
}
