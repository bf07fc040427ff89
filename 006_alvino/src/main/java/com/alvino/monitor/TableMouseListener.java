/*
 * Forwards mouse presses to the monitor document's onMousePressed and releases to its handleMouse,
 * keeping no state of its own.
 */
package com.alvino.monitor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableMouseListener extends MouseAdapter {

	final MonitorDocument document;

	TableMouseListener(MonitorDocument document) {
		this.document = document;
	}

	public void mousePressed(MouseEvent e) {
		document.onMousePressed(e);
	}

	public void mouseReleased(MouseEvent e) {
		document.handleMouse(e);
	}
}
