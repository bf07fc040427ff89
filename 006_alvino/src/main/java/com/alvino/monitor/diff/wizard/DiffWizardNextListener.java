/*
 * Forwards each received action event, unchanged, to nextButtonActionPerformed on the DiffWizard
 * it was built with.
 */
package com.alvino.monitor.diff.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DiffWizardNextListener implements ActionListener {

    private final DiffWizard owner;


    DiffWizardNextListener(DiffWizard wizard) {
        owner = wizard;
    }

    public void actionPerformed(ActionEvent ae) {
        owner.nextButtonActionPerformed(ae);
    }

}
