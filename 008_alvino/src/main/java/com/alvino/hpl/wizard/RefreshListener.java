/*
 * Every action makes the owning page save and then refresh, with no condition checked here.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {

    private final FormWizardPage owner;

    RefreshListener(FormWizardPage owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        FormWizardPage.runSaveAndRefresh(owner);
    }
}
