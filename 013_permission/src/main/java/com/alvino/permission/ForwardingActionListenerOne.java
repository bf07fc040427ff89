package com.alvino.permission;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListenerOne implements ActionListener {

	private final GrantPermissionDialog owner;

	ForwardingActionListenerOne(GrantPermissionDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onFirstOption(e);
	}

}
