/*
 * Sends both mouse presses and mouse releases to the MonitorPanel's showPopup, together with the
 * panel's contentTextArea.
 */
package com.alvino.monitor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseHandler extends MouseAdapter {
	
	private final MonitorPanel owner;

	MouseHandler(MonitorPanel owner) {
		this.owner = owner;
	}

	public void mousePressed(MouseEvent e) {
		owner.showPopup(owner.contentTextArea, e);
	}

	public void mouseReleased(MouseEvent e) {
		owner.showPopup(owner.contentTextArea, e);
	}
}
