/*
 * Forwards every selection change on the data page, where setupPages registers it, to
 * wizard.notifySelection, ignoring the event's details.
 */
package com.alvino.datamasking.wizard.exportmasking;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ListSelectionHandler implements ListSelectionListener {
    private final ExportMaskingWizard wizard;
    
    ListSelectionHandler(ExportMaskingWizard wizard) {
        this.wizard = wizard;
    }
    
    public void valueChanged(ListSelectionEvent event) {
        wizard.notifySelection();
    }
}
