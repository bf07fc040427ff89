package com.alvino.permission.guiwizard;

import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener that executes the wizard and shows failures in an error dialog
 */
class ExecuteActionListener implements ActionListener {
	private final GuiWizardDialog owner;

	ExecuteActionListener(GuiWizardDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			GuiWizardDialog.execute(owner);
		} catch (Exception x) {
			NarrowOptionPane.showErrorDialog(owner, x.getMessage());
		}
	}
}
