/*
 * Sets the page model to mode 2, then runs the wrapped listener with a null event, so the mode is
 * in place first.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeTwoChainListener implements ActionListener {

    private final FormWizardPage owner;
    private final ActionListener next;

    ModeTwoChainListener(FormWizardPage owner, ActionListener next) {
        this.owner = owner;
        this.next = next;
    }

    public void actionPerformed(ActionEvent e) {
        FormWizardPage.getModelOf(owner).setMode(2);
        next.actionPerformed(null);
    }
}
