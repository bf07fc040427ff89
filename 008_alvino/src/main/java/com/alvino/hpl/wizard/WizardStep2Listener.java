/*
 * Button handler that switches the owning WizardDialog to step 2 through its static setStep
 * method.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WizardStep2Listener implements ActionListener {

    private final WizardDialog owner;

    WizardStep2Listener(final WizardDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent event) {
        WizardDialog.setStep(this.owner, 2);
    }

}
