/*
 * Forwards every Swing action event it receives, unchanged, to the handleAction method of its
 * CursorManager.
 */
package com.alvino.versioncontrol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener {
	CursorManager target;
	ActionForwarder(CursorManager target) {
		this.target = target;
	}
	public void actionPerformed(ActionEvent event) {
		target.handleAction(event);
	}

}
