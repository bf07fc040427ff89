/*
 * Button handler that marks the owning WizardDialog as confirmed and then hides it, so the
 * confirmed flag is set before the dialog closes.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmWizardListener implements ActionListener {

    private final WizardDialog owner;

    ConfirmWizardListener(final WizardDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent event) {
        WizardDialog.setConfirmed(this.owner, true);
        this.owner.setVisible(false);
    }

}
