/*
 * Forwards every action event it receives to the WizardDocument given at construction by calling
 * its handleCancel method with that event.
 */
package com.alvino.testdatagen.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondActionListener implements ActionListener {
    SecondActionListener(final WizardDocument caller) {
        this.document = caller;
    }

    public void actionPerformed(final ActionEvent event) {
        document.handleCancel(event);
    }

    private final WizardDocument document;
}
