/*
 * Forwards each action event to the ServerConnectionDialog given at construction, passing it
 * unchanged to its onEditDetails method.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FieldActionListener implements ActionListener {
	
	private final ServerConnectionDialog owner;

	FieldActionListener(ServerConnectionDialog owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.onEditDetails(e);
	}
}
