/*
 * Button listener that forwards every click, with the event unchanged, to the monitor document's
 * onNewClicked handler.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewButtonListener implements ActionListener {

	final MonitorDocument document;

	NewButtonListener(MonitorDocument document) {
		this.document = document;
	}

	public void actionPerformed(ActionEvent e) {
		document.onNewClicked(e);
	}
}
