/*
 * Passes each action event straight to browseButtonActionPerformed on the WizardPanel it was built
 * with.
 */
package com.alvino.monitor.diff.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WizardPanelBrowseListener implements ActionListener {

    private final WizardPanel owner;


    WizardPanelBrowseListener(WizardPanel panel) {
        owner = panel;
    }

    public void actionPerformed(ActionEvent ae) {
        owner.browseButtonActionPerformed(ae);
    }

}
