/*
 * Reads the value under the column table's selected cell and stops any editing. It then appends
 * that value to the model task's details and refreshes the page.
 */
package com.alvino.hpl.wizard;

import com.alvino.ifxstudio.dbtools.ConfigRow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Adds the selected cell's value as a row
class CellCommitListener implements ActionListener {

    private final FormWizardPage owner;

    CellCommitListener(FormWizardPage owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        ConfigRow cfg = FormWizardPage.getModelOf(owner);
        int c = FormWizardPage.getColumnTable(owner).getSelectedColumn();
        int r = FormWizardPage.getColumnTable(owner).getSelectedRow();
        // The value is read before editing is stopped.
        Object value = FormWizardPage.getColumnTable(owner).getValueAt(r, c);
        cfg.getTableDefinition().getSourceRef();
        // Exceptions from stopping the edit are swallowed, so the add and the refresh still run.
        try {
            FormWizardPage.getHelper(owner).stopEditing(FormWizardPage.getColumnTable(owner));
        } catch (Exception e1) {
        }
        // A null cell adds nothing, but the page is still refreshed.
        if (value != null)
            FormWizardPage.getModelOf(owner).getTask().getDetails().add(value);
        FormWizardPage.runRefreshData(owner);
    }
}
