package com.alvino.permission.guiwizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener that marks the dialog not ready and hides it
 */
class CancelActionListener implements ActionListener {
	private final WizardDialog dialog;

	CancelActionListener(WizardDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		WizardDialog.setReady(dialog, false);
		dialog.setVisible(false);
	}
}
