/*
 * Marks the edit dialog as not confirmed and hides it, so the caller sees the edit was rejected.
 */
package com.alvino.hpl.editor.component;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
	private final ItemEditDialog dialog;

	@Override // java.awt.event.ActionListener
	public void actionPerformed(ActionEvent evt) {
		// The flag is set before hiding so that code resuming after a modal show already sees
		// false.
		ItemEditDialog.setConfirmed(this.dialog, false);
		this.dialog.setVisible(false);
	}

	CancelListener(ItemEditDialog dialog) {
		this.dialog = dialog;
	}
}
