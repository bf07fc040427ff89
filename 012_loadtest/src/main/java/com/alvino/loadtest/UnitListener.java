/*
 * Passes each action event to the static TimeSpanCellEditor.dispatchUnitChanged, together with the
 * editor instance held as adaptee.
 */
package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UnitListener implements ActionListener {
    TimeSpanCellEditor adaptee;

    UnitListener(TimeSpanCellEditor adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        TimeSpanCellEditor.dispatchUnitChanged(adaptee, e);
    }
}
