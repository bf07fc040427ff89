package com.alvino.regraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides the settings dialog when its button is pressed.
 */
class HideDialogListener implements ActionListener {
	private final SettingsDialog dialog;

	HideDialogListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		dialog.setVisible(false);
	}

}
