/*
 * Handles an action by finishing any pending cell edit in the owner's detail table. It then
 * removes the model detail matching column 0 of the selected row and reloads the table from the
 * model's project and the model.
 */
package com.alvino.hpl.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;

/**
 * Stops editing, passes the selected row's value to the owner's model and refreshes the detail table.
 */
class EditRowListener implements ActionListener {

    private final DetailEditPanel owner;

    EditRowListener(DetailEditPanel aOwner) {
        owner = aOwner;
    }

    public void actionPerformed(ActionEvent ev) {
        // Committing the edit first makes getValueAt below see the edited value rather than the
        // stale one.
        DetailEditPanel.getDetailTable(owner).editingStopped(
                new ChangeEvent(DetailEditPanel.getDetailTable(owner).getModel()));
        int selected = DetailEditPanel.getDetailTable(owner).getSelectedRow();
        // With no selection (-1), neither the model nor the table changes.
        if (selected != -1) {
            DetailEditPanel.getModel(owner)
                    .removeDetail(DetailEditPanel.getDetailTable(owner).getValueAt(selected, 0));
            DetailEditPanel.getDetailTable(owner).load(DetailEditPanel.getModel(owner).getProject(),
                    DetailEditPanel.getModel(owner));
        }
    }
}
