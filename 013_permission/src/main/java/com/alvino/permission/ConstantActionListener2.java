package com.alvino.permission;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConstantActionListener2 implements ActionListener {

	private final NodeDocument owner;

	ConstantActionListener2(NodeDocument owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.performAction(NodeDocument.DEFAULT_ACTION);
	}

}
