/*
 * Sets the edit dialog's confirmed flag to true and hides it, which ends a modal show for the
 * caller.
 */
package com.alvino.hpl.editor.component;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener implements ActionListener {
	private final ItemEditDialog dialog;

	@Override // java.awt.event.ActionListener
	public void actionPerformed(ActionEvent evt) {
		ItemEditDialog.setConfirmed(this.dialog, true);
		this.dialog.setVisible(false);
	}

	ConfirmListener(ItemEditDialog dialog) {
		this.dialog = dialog;
	}
}
