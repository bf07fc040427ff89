package com.alvino.permission.guiwizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener that marks the dialog ready and hides it
 */
class ConfirmActionListener implements ActionListener {
	private final WizardDialog dialog;

	ConfirmActionListener(WizardDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		WizardDialog.setReady(dialog, true);
		dialog.setVisible(false);
	}
}
