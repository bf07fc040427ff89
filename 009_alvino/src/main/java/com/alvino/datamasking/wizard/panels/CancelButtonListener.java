/*
 * On each action event, calls chooseObject on the DatabaseSourcePanel it was built with; the
 * event's source and command are not read.
 */
package com.alvino.datamasking.wizard.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {
    private final DatabaseSourcePanel parent;

    CancelButtonListener(DatabaseSourcePanel parent) {
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        parent.chooseObject();
    }
}
