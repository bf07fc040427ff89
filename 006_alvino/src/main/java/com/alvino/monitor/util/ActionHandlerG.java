/*
 * Forwards each action event it receives to seventhActionPerformed on the ActionController passed
 * to its constructor.
 */
package com.alvino.monitor.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandlerG implements ActionListener {
	private final ActionController c;
	
	ActionHandlerG(ActionController c) {
		this.c = c;
	}
	
	public void actionPerformed(ActionEvent evt) {
		c.seventhActionPerformed(evt);
	}
}
