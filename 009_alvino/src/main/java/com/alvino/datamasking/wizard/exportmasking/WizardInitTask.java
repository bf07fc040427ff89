/*
 * Queued by the constructor through invokeLater, so it runs on the event thread after
 * construction: it refreshes the view first, then selects the first row.
 */
package com.alvino.datamasking.wizard.exportmasking;

/**
 * Task object for wizard initialization
 */
class WizardInitTask implements Runnable {
    private final ExportMaskingWizard wizard;
    
    WizardInitTask(ExportMaskingWizard wizard) {
        this.wizard = wizard;
    }
    
    public void run() {
        ExportMaskingWizard.refreshWizard(wizard);
        wizard.selectFirstRow();
    }
}
