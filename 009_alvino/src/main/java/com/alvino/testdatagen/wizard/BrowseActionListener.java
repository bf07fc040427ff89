/*
 * Forwards every action event it receives to the WizardDocument given at construction by calling
 * its handleNext method with that event.
 */
package com.alvino.testdatagen.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseActionListener implements ActionListener {
    BrowseActionListener(final WizardDocument caller) {
        this.document = caller;
    }

    public void actionPerformed(final ActionEvent event) {
        document.handleNext(event);
    }

    private final WizardDocument document;
}
