/*
 * Forwards each action event it receives to firstActionPerformed on the ActionController passed to
 * its constructor.
 */
package com.alvino.monitor.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandlerA implements ActionListener {
	private final ActionController c;
	
	ActionHandlerA(ActionController c) {
		this.c = c;
	}
	
	public void actionPerformed(ActionEvent evt) {
		c.firstActionPerformed(evt);
	}
}
