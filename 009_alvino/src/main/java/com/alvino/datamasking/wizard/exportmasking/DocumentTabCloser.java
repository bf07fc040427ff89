/*
 * Removes the wizard's own tab from its workspace's document tabs.
 * ExportMaskingWizard.closeDocumentTab queues it on the Swing event thread.
 */
package com.alvino.datamasking.wizard.exportmasking;

/**
 * Task object for closing the document tab
 */
class DocumentTabCloser implements Runnable {
    private final ExportMaskingWizard wizard;
    
    DocumentTabCloser(ExportMaskingWizard wizard) {
        this.wizard = wizard;
    }
    
    public void run() {
        wizard.getTab().getWorkspace().getDocumentTabs().remove(wizard.getTab());
    }
}
