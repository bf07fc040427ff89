/*
 * Passes each action event unchanged to the stored ColumnMaskingPage by calling onDetectAction;
 * the page reference is fixed at construction.
 */
package com.alvino.datamasking.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetectActionListener implements ActionListener {

    private final ColumnMaskingPage controller;

    DetectActionListener(ColumnMaskingPage controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent e) {
        this.controller.onDetectAction(e);
    }

}
