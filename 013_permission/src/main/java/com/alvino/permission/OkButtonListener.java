/*
 * Passes each action event, unchanged, to the onConfirm method of the GrantPermissionDialog it was
 * built with.
 */
package com.alvino.permission;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener {

	private final GrantPermissionDialog owner;

	OkButtonListener(GrantPermissionDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onConfirm(e);
	}

}
