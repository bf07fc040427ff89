/*
 * Passes each action event unchanged to the stored ColumnMaskingPage by calling
 * applyFileSubstitution; the page reference is final and set at construction.
 */
package com.alvino.datamasking.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FileSubstitutionActionListener implements ActionListener {

    private final ColumnMaskingPage controller;

    FileSubstitutionActionListener(ColumnMaskingPage controller) {
        this.controller = controller;
    }

    public void actionPerformed(ActionEvent e) {
        this.controller.applyFileSubstitution(e);
    }

}
