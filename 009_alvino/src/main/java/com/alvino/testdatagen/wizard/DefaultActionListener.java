/*
 * Forwards every action event it receives to the WizardDocument given at construction by calling
 * its handleBack method with that event.
 */
package com.alvino.testdatagen.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DefaultActionListener implements ActionListener {
    DefaultActionListener(final WizardDocument caller) {
        this.document = caller;
    }

    public void actionPerformed(final ActionEvent event) {
        document.handleBack(event);
    }

    private final WizardDocument document;
}
