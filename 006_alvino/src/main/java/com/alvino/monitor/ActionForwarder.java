/*
 * Adapts Swing action events to an ActionHandler3 by passing each event on, unchanged, to the
 * handler given at construction.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener {
	private ActionHandler3 target;
	ActionForwarder(ActionHandler3 target) {
		this.target = target;
	}
	public void actionPerformed(ActionEvent action) {
		target.handleAction(action);
	}
}
