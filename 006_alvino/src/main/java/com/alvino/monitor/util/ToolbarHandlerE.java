/*
 * Forwards each action event it receives to fifthToolbarActionPerformed on the ToolbarController
 * passed to its constructor.
 */
package com.alvino.monitor.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarHandlerE implements ActionListener {
	private final ToolbarController c;
	
	ToolbarHandlerE(ToolbarController c) {
		this.c = c;
	}
	
	public void actionPerformed(ActionEvent evt) {
		c.fifthToolbarActionPerformed(evt);
	}
}
