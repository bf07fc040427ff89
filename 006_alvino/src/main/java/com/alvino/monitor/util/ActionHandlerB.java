/*
 * Forwards each action event it receives to secondActionPerformed on the ActionController passed
 * to its constructor.
 */
package com.alvino.monitor.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandlerB implements ActionListener {
	private final ActionController c;
	
	ActionHandlerB(ActionController c) {
		this.c = c;
	}
	
	public void actionPerformed(ActionEvent evt) {
		c.secondActionPerformed(evt);
	}
}
