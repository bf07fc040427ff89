/*
 * Applies the options dialog when its button is pressed: on success the dialog is hidden, and if
 * OptionsDialog.apply throws, the dialog stays visible and shows the exception message.
 */
package com.alvino.qbuild.gui;

import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionListener implements ActionListener {
	ApplyActionListener(final OptionsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		try {
			OptionsDialog.apply(this.dialog);
			this.dialog.setVisible(false);
		} catch (Exception e) {
			e.printStackTrace();
			NarrowOptionPane.showErrorDialog(this.dialog,
					e.getMessage());
		}
	}

	/* The dialog to apply */
	private final OptionsDialog dialog;
}
