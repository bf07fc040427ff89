package com.alvino.permission;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListenerTwo implements ActionListener {

	private final GrantPermissionDialog owner;

	ForwardingActionListenerTwo(GrantPermissionDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onSecondOption(e);
	}

}
