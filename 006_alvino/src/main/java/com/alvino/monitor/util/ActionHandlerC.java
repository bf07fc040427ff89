/*
 * Forwards each action event it receives to thirdActionPerformed on the ActionController passed to
 * its constructor.
 */
package com.alvino.monitor.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandlerC implements ActionListener {
	private final ActionController c;
	
	ActionHandlerC(ActionController c) {
		this.c = c;
	}
	
	public void actionPerformed(ActionEvent evt) {
		c.thirdActionPerformed(evt);
	}
}
