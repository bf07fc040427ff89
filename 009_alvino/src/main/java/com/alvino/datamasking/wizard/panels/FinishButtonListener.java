/*
 * Calls refresh on the DatabaseSourcePanel it holds for every action event, the same effect
 * NextButtonListener has; the event is ignored.
 */
package com.alvino.datamasking.wizard.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FinishButtonListener implements ActionListener {
    private final DatabaseSourcePanel parent;

    FinishButtonListener(DatabaseSourcePanel parent) {
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        parent.refresh();
    }
}
