/*
 * Adapts the column masking page to an ActionListener: every event it receives is passed on to the
 * page's onValueTypeChanged.
 */
package com.alvino.datamasking.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataManagerWindow implements ActionListener {

    private final ColumnMaskingPage controller;

    DataManagerWindow(ColumnMaskingPage controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent e) {
        controller.onValueTypeChanged(e);
    }
}
