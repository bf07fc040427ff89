/*
 * Forwards every window-closing event of the window it is added to into the given wizard dialog's
 * closeDialog method.
 */
package com.alvino.testdatagen.wizard;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WizardWindowListener extends WindowAdapter {

    private final TestDataWizardDialog target;

    WizardWindowListener(TestDataWizardDialog target) {
        this.target = target;
    }

    public void windowClosing(WindowEvent e) {
        target.closeDialog();
    }
}
