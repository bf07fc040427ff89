/*
 * Passes each action event unchanged to the stored ColumnMaskingPage by calling onFormatChanged;
 * the page reference is final and set at construction.
 */
package com.alvino.datamasking.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormatChangeActionListener implements ActionListener {

    private final ColumnMaskingPage controller;

    FormatChangeActionListener(ColumnMaskingPage controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent e) {
        this.controller.onFormatChanged(e);
    }

}
