/*
 * Fills the description field with the text returned by the owning page's file chooser; a null
 * return leaves it unchanged.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyTextListenerB implements ActionListener {

    private final FormWizardPage owner;

    CopyTextListenerB(FormWizardPage owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        String chosen = FormWizardPage.chooseFileOf(owner);
        if (chosen != null)
            FormWizardPage.getDescriptionField(owner).setText(chosen);
    }
}
