/*
 * Button handler that clears the owning WizardDialog's confirmed flag and then hides it, the
 * counterpart of the confirm handler.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideWizardListener implements ActionListener {

    private final WizardDialog owner;

    HideWizardListener(final WizardDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(final ActionEvent event) {
        WizardDialog.setConfirmed(this.owner, false);
        this.owner.setVisible(false);
    }

}
