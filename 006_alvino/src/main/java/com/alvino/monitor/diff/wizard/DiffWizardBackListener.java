/*
 * Forwards each action event it receives, unchanged, to the owning DiffWizard's
 * backButtonActionPerformed.
 */
package com.alvino.monitor.diff.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DiffWizardBackListener implements ActionListener {

    private final DiffWizard owner;


    DiffWizardBackListener(DiffWizard wizard) {
        owner = wizard;
    }

    public void actionPerformed(ActionEvent ae) {
        owner.backButtonActionPerformed(ae);
    }

}
