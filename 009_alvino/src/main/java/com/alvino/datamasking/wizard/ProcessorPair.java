/*
 * Adapts the column masking page to an ActionListener: every event it receives is passed on to the
 * page's onRangeAction.
 */
package com.alvino.datamasking.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProcessorPair implements ActionListener {

    private final ColumnMaskingPage controller;

    ProcessorPair(ColumnMaskingPage controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent e) {
        controller.onRangeAction(e);
    }
}
