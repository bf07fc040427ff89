/*
 * Forwards each action event it receives to thirdToolbarActionPerformed on the ToolbarController
 * passed to its constructor.
 */
package com.alvino.monitor.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarHandlerC implements ActionListener {
	private final ToolbarController c;
	
	ToolbarHandlerC(ToolbarController c) {
		this.c = c;
	}
	
	public void actionPerformed(ActionEvent evt) {
		c.thirdToolbarActionPerformed(evt);
	}
}
