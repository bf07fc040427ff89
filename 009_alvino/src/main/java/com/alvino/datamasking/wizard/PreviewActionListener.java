/*
 * Passes each action event unchanged to the stored ColumnMaskingPage by calling
 * onPreviewRequested; the page reference is final and set at construction.
 */
package com.alvino.datamasking.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewActionListener implements ActionListener {

    private final ColumnMaskingPage controller;

    PreviewActionListener(ColumnMaskingPage controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent e) {
        this.controller.onPreviewRequested(e);
    }

}
