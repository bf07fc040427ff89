/*
 * Passes each action event, unchanged, to the onFirstOption method of the GrantPermissionDialog
 * given at construction.
 */
package com.alvino.permission;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstOptionListener implements ActionListener {

	private final GrantPermissionDialog owner;

	FirstOptionListener(GrantPermissionDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onFirstOption(e);
	}

}
