/*
 * Calls syncFormatText on the RangeValuePanel it was constructed with each time an action event
 * arrives, ignoring the event.
 */
package com.alvino.datamasking.wizard.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener implements ActionListener {
    private final RangeValuePanel parent;

    SaveListener(RangeValuePanel parent) {
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        parent.syncFormatText();
    }
}
