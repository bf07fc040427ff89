/*
 * Hides the options dialog without calling OptionsDialog.apply, so this action does not apply the
 * edits made in it.
 */
package com.alvino.qbuild.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideDialogListener implements ActionListener {
	HideDialogListener(final OptionsDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(final ActionEvent event) {
		this.dialog.setVisible(false);
	}

	/* The dialog to hide */
	private final OptionsDialog dialog;
}
