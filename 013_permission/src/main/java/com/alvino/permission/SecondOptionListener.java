/*
 * Forwards each action event it receives to the owning GrantPermissionDialog's onSecondOption
 * method, so the dialog keeps the response logic.
 */
package com.alvino.permission;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondOptionListener implements ActionListener {

	private final GrantPermissionDialog owner;

	SecondOptionListener(GrantPermissionDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onSecondOption(e);
	}

}
