/*
 * Forwards each action event to the ActionHandler2 given at construction, passing it unchanged to
 * its handleValueAction method.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ValueActionListener implements ActionListener {
	
	private final ActionHandler2 owner;

	ValueActionListener(ActionHandler2 owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.handleValueAction(e);
	}
}
