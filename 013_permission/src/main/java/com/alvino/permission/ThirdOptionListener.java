/*
 * Forwards every action event it receives to the owning GrantPermissionDialog by calling its
 * onThirdOption method.
 */
package com.alvino.permission;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdOptionListener implements ActionListener {

	private final GrantPermissionDialog owner;

	ThirdOptionListener(GrantPermissionDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onThirdOption(e);
	}

}
