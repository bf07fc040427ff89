package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes an action event to the containing event dispatcher.
 *
 */
class ForwardingActionListener implements ActionListener {
	
	EventDispatcher owner;
	
	ForwardingActionListener(EventDispatcher owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.dispatch(e);
	}
}
