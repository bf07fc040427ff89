/*
 * Forwards each action event it receives to fifthActionPerformed on the ActionController passed to
 * its constructor.
 */
package com.alvino.monitor.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandlerE implements ActionListener {
	private final ActionController c;
	
	ActionHandlerE(ActionController c) {
		this.c = c;
	}
	
	public void actionPerformed(ActionEvent evt) {
		c.fifthActionPerformed(evt);
	}
}
