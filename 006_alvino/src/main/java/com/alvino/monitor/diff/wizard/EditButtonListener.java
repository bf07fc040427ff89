/*
 * Reacts to every action event by asking the object selection panel to update its control states;
 * the event itself is ignored.
 */
package com.alvino.monitor.diff.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditButtonListener implements ActionListener{
    private final ObjectSelectionPanel _this;

    EditButtonListener(ObjectSelectionPanel panel) {
        _this = panel;
    }

    public void actionPerformed(ActionEvent e) {
        _this.updateControlStates();
    }
}
