/*
 * Forwards every selection change to the wizard's notifySelection, ignoring the event, so the
 * current page receives the selected row.
 */
package com.alvino.hpl.wizard;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class WizardSelectionListener implements ListSelectionListener {
    private final ConnectionWizard wizard;

    WizardSelectionListener(ConnectionWizard wizard) {
        this.wizard = wizard;
    }

    public void valueChanged(ListSelectionEvent event) {
        ConnectionWizard.notifySelection(wizard);
    }
}
