/*
 * Forwards every action event to updateVisibility on the MaskingOutPanel given to the constructor;
 * nothing is read from the event.
 */
package com.alvino.datamasking.wizard.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyListener implements ActionListener {
    private final MaskingOutPanel parent;

    ApplyListener(MaskingOutPanel parent) {
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        parent.updateVisibility();
    }
}
