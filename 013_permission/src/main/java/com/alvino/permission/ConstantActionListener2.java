/*
 * Answers every action event by calling the owner's performAction with the fixed
 * PermissionDocument.applyCode value, so the event's source and command never affect the result.
 */
package com.alvino.permission;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConstantActionListener2 implements ActionListener {

	private final PermissionDocument owner;

	ConstantActionListener2(PermissionDocument owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.performAction(PermissionDocument.applyCode);
	}

}
