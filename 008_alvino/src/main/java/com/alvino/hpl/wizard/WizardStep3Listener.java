/*
 * Button handler that switches the owning WizardDialog to step 3 through its static setStep
 * method.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WizardStep3Listener implements ActionListener {

    private final WizardDialog owner;

    WizardStep3Listener(final WizardDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent event) {
        WizardDialog.setStep(this.owner, 3);
    }

}
