/*
 * Opens the helper's index chooser over the model and its table's source record. When a Task is
 * picked, it is stored on the model and the next listener in the chain runs.
 */
package com.alvino.hpl.wizard;

import com.alvino.ifxstudio.dbtools.ConfigRow;
import com.alvino.hpl.model.Task;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChooseItemListener implements ActionListener {

    private final FormWizardPage owner;
    private final ActionListener next;

    ChooseItemListener(FormWizardPage owner, ActionListener next) {
        this.owner = owner;
        this.next = next;
    }

    public void actionPerformed(ActionEvent e) {
        ConfigRow model = FormWizardPage.getModelOf(owner);
        // The page's parent window must be a Frame, or this cast throws ClassCastException.
        Frame parent = (Frame) FormWizardPage.getParentWindow(owner);
        Task picked = FormWizardPage.getHelper(owner).chooseIndex(parent,
                FormWizardPage.getModelOf(owner), FormWizardPage.getModelOf(owner).getTableDefinition().getSourceRef());
        if (picked != null) {
            model.setTask(picked);
            // The chained listener receives a null event, so it must not read its argument.
            next.actionPerformed(null);
        }
    }
}
