/*
 * Adapts the column masking page to an ActionListener: every event it receives is passed on to the
 * page's onFillAction.
 */
package com.alvino.datamasking.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DatabaseChangedActionListener implements ActionListener {

    private final ColumnMaskingPage controller;

    DatabaseChangedActionListener(ColumnMaskingPage controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent e) {
        controller.onFillAction(e);
    }
}
