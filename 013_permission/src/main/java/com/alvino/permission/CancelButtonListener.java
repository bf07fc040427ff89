/*
 * Passes each action event, unchanged, to the onCancel method of the GrantPermissionDialog given
 * at construction.
 */
package com.alvino.permission;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {

	private final GrantPermissionDialog owner;

	CancelButtonListener(GrantPermissionDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onCancel(e);
	}

}
