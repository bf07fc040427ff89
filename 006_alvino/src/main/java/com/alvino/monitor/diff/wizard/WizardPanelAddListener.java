/*
 * Forwards each action event it receives, unchanged, to the owning WizardPanel's
 * addButtonActionPerformed.
 */
package com.alvino.monitor.diff.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WizardPanelAddListener implements ActionListener {

    private final WizardPanel owner;


    WizardPanelAddListener(WizardPanel panel) {
        owner = panel;
    }

    public void actionPerformed(ActionEvent ae) {
        owner.addButtonActionPerformed(ae);
    }

}
