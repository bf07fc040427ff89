/*
 * Forwards each action event it receives to sixthActionPerformed on the ActionController passed to
 * its constructor.
 */
package com.alvino.monitor.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandlerF implements ActionListener {
	private final ActionController c;
	
	ActionHandlerF(ActionController c) {
		this.c = c;
	}
	
	public void actionPerformed(ActionEvent evt) {
		c.sixthActionPerformed(evt);
	}
}
