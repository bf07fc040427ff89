/*
 * Passes each action event straight to the owning DiffWizard's cancelButtonActionPerformed,
 * unchanged.
 */
package com.alvino.monitor.diff.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DiffWizardCancelListener implements ActionListener {

    private final DiffWizard owner;


    DiffWizardCancelListener(DiffWizard wizard) {
        owner = wizard;
    }

    public void actionPerformed(ActionEvent ae) {
        owner.cancelButtonActionPerformed(ae);
    }

}
