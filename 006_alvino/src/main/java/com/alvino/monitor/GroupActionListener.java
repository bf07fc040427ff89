/*
 * On any action event, calls the static ActionController.performGroupAction with the controller
 * given at construction; the event itself is not passed on.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupActionListener implements ActionListener {
	
	private final ActionController owner;

	GroupActionListener(ActionController owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		ActionController.performGroupAction(owner);
	}
}
