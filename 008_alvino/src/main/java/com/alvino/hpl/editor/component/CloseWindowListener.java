/*
 * Treats closing the edit dialog's window as a confirmation: it sets the confirmed flag to true
 * and then hides the dialog.
 */
package com.alvino.hpl.editor.component;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseWindowListener extends WindowAdapter {
	private final ItemEditDialog dialog;

	@Override // java.awt.event.WindowAdapter, java.awt.event.WindowListener
	public void windowClosing(WindowEvent e) {
		// Closing the window sets true here, the same as the confirm button and not the cancel
		// button.
		ItemEditDialog.setConfirmed(this.dialog, true);
		this.dialog.setVisible(false);
	}

	CloseWindowListener(ItemEditDialog dialog) {
		this.dialog = dialog;
	}
}
