/*
 * Sets the page model's mode from the controls, then saves and refreshes. An unticked enable box
 * gives mode 0. A ticked box gives mode 2 when the value combo holds a Task, and mode 1 for
 * anything else.
 */
package com.alvino.hpl.wizard;

import com.alvino.hpl.model.Task;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeToggleListener implements ActionListener {

    private final FormWizardPage owner;

    ModeToggleListener(FormWizardPage owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        if (!FormWizardPage.getEnableCheckBox(owner).isSelected()) {
            FormWizardPage.getModelOf(owner).setMode(0);
        } else if (FormWizardPage.getValueCombo(owner).getSelectedItem() instanceof Task) {
            FormWizardPage.getModelOf(owner).setMode(2);
        } else {
            FormWizardPage.getModelOf(owner).setMode(1);
        }
        FormWizardPage.runSaveAndRefresh(owner);
    }
}
