/*
 * Registered on the tab's finish button in setupPages; each click calls wizard.onActivate, and the
 * event itself is ignored.
 */
package com.alvino.datamasking.wizard.exportmasking;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WizardActionListener implements ActionListener {
    private final ExportMaskingWizard wizard;
    
    WizardActionListener(ExportMaskingWizard wizard) {
        this.wizard = wizard;
    }
    
    public void actionPerformed(ActionEvent event) {
        wizard.onActivate();
    }
}
