/*
 * Forwards each action event it receives to fourthActionPerformed on the ActionController passed
 * to its constructor.
 */
package com.alvino.monitor.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandlerD implements ActionListener {
	private final ActionController c;
	
	ActionHandlerD(ActionController c) {
		this.c = c;
	}
	
	public void actionPerformed(ActionEvent evt) {
		c.fourthActionPerformed(evt);
	}
}
