package com.alvino.permission;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListenerThree implements ActionListener {

	private final GrantPermissionDialog owner;

	ForwardingActionListenerThree(GrantPermissionDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onThirdOption(e);
	}

}
