/*
 * Saves the details dialog when its button is pressed: a successful DetailsDialog.save hides the
 * dialog, while any exception is printed and its message shown, leaving the dialog open.
 */
package com.alvino.qbuild.gui;

import com.alvino.ifxstudio.util.NarrowOptionPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveDialogListener implements ActionListener {
	SaveDialogListener(final DetailsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		try {
			DetailsDialog.save(this.dialog);
			this.dialog.setVisible(false);
		} catch (Exception e) {
			e.printStackTrace();
			NarrowOptionPane.showErrorDialog(this.dialog, e
					.getMessage());
		}
	}

	/* The dialog to save */
	private final DetailsDialog dialog;
}
