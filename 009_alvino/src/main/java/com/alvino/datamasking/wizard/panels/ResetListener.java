/*
 * Action listener that makes its MaskingOutPanel run onPresetSelected whenever it fires; the event
 * is not inspected at all.
 */
package com.alvino.datamasking.wizard.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener {
    private final MaskingOutPanel parent;

    ResetListener(MaskingOutPanel parent) {
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        parent.onPresetSelected();
    }
}
