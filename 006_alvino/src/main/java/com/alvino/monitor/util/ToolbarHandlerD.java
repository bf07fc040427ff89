/*
 * Forwards each action event it receives to fourthToolbarActionPerformed on the ToolbarController
 * passed to its constructor.
 */
package com.alvino.monitor.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarHandlerD implements ActionListener {
	private final ToolbarController c;
	
	ToolbarHandlerD(ToolbarController c) {
		this.c = c;
	}
	
	public void actionPerformed(ActionEvent evt) {
		c.fourthToolbarActionPerformed(evt);
	}
}
