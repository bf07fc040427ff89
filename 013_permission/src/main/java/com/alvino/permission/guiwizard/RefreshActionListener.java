/*
 * Calls WizardDialog.refresh on the dialog for each action. ResetActionListener does exactly the
 * same.
 */
package com.alvino.permission.guiwizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener that refreshes the wizard dialog
 */
class RefreshActionListener implements ActionListener {
	private final WizardDialog dialog;

	RefreshActionListener(WizardDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		WizardDialog.refresh(dialog);
	}
}
