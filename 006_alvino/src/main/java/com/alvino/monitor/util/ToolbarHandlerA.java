/*
 * Forwards each action event it receives to firstToolbarActionPerformed on the ToolbarController
 * passed to its constructor.
 */
package com.alvino.monitor.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarHandlerA implements ActionListener {
	private final ToolbarController c;
	
	ToolbarHandlerA(ToolbarController c) {
		this.c = c;
	}
	
	public void actionPerformed(ActionEvent evt) {
		c.firstToolbarActionPerformed(evt);
	}
}
