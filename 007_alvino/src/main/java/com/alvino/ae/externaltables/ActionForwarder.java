/*
 * Turns AWT action callbacks into a refresh of the single controller this listener was built with.
 */
package com.alvino.ae.externaltables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Forwards action events to the controller's refresh.
class ActionForwarder implements ActionListener {
	private final ExternalTablesController owner;

	ActionForwarder(ExternalTablesController owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		// The event's source and command are ignored.
		ExternalTablesController.refresh(owner);
	}
}
