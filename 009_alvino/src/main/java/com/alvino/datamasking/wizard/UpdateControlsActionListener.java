/*
 * Forwards each action event to the MaskingOptionsDialog given at construction by calling
 * updateControls; the event object itself is ignored.
 */
package com.alvino.datamasking.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateControlsActionListener implements ActionListener {

    private final MaskingOptionsDialog step;

    UpdateControlsActionListener(MaskingOptionsDialog step) {
        this.step = step;
    }

    public void actionPerformed(ActionEvent e) {
        this.step.updateControls();
    }

}
