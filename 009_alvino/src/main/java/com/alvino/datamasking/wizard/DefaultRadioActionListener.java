/*
 * Adapts the column masking page to an ActionListener: every event it receives is passed on to the
 * page's onClearAction.
 */
package com.alvino.datamasking.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DefaultRadioActionListener implements ActionListener {

    private final ColumnMaskingPage controller;

    DefaultRadioActionListener(ColumnMaskingPage controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent e) {
        controller.onClearAction(e);
    }
}
