/*
 * Behaves like ActionForwarder: it keeps the controller given at construction and passes it to the
 * static refresh on every action event.
 */
package com.alvino.ae.externaltables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Forwards action events to the controller's refresh.
class ActionForwarderSecondary implements ActionListener {
	private final ExternalTablesController owner;

	ActionForwarderSecondary(ExternalTablesController owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		ExternalTablesController.refresh(owner);
	}
}
