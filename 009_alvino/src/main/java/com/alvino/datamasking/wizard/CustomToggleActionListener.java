/*
 * Passes each action event unchanged to the ColumnMaskingPage supplied at construction through its
 * onCustomToggled method, keeping no state of its own.
 */
package com.alvino.datamasking.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomToggleActionListener implements ActionListener {

    private final ColumnMaskingPage controller;

    CustomToggleActionListener(ColumnMaskingPage controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent e) {
        this.controller.onCustomToggled(e);
    }

}
