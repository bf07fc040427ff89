/*
 * Forwards each received action event, unchanged, to the owning WizardPanel's
 * removeButtonActionPerformed.
 */
package com.alvino.monitor.diff.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WizardPanelRemoveListener implements ActionListener {

    private final WizardPanel owner;


    WizardPanelRemoveListener(WizardPanel panel) {
        owner = panel;
    }

    public void actionPerformed(ActionEvent ae) {
        owner.removeButtonActionPerformed(ae);
    }

}
