/*
 * Cancels the dialog by emptying the model's selected collection and hiding the dialog; unlike the
 * clear handler, it fires no table refresh.
 */
package com.alvino.tablereorg.ids11;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
	private final ConflictDialog owner;

	CancelListener(ConflictDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		ConflictDialog.getModel(owner).selected.clear();
		owner.setVisible(false);
	}
}
