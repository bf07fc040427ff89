/*
 * Forwards each action event it receives to secondToolbarActionPerformed on the ToolbarController
 * passed to its constructor.
 */
package com.alvino.monitor.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarHandlerB implements ActionListener {
	private final ToolbarController c;
	
	ToolbarHandlerB(ToolbarController c) {
		this.c = c;
	}
	
	public void actionPerformed(ActionEvent evt) {
		c.secondToolbarActionPerformed(evt);
	}
}
