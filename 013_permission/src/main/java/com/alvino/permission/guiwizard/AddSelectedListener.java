/*
 * Adds the combo box's current selection to the dialog's table model each time the action fires.
 * The item is cast to DatabaseObject, so a null selection from an empty combo box is added as a
 * null row.
 */
package com.alvino.permission.guiwizard;

import com.alvino.ifxstudio.api.db.DatabaseObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener that adds the combo box selection to the table model
 */
class AddSelectedListener implements ActionListener {
	private final GuiWizardDialog owner;

	AddSelectedListener(GuiWizardDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		DatabaseObject toAdd = (DatabaseObject) GuiWizardDialog.getComboBox(owner).getSelectedItem();
		GuiWizardDialog.getTableModel(owner).addItem(toAdd);
	}
}
