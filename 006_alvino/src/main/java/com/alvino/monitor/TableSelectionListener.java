/*
 * Calls the monitor document's onActivated on every selection change it receives; the event itself
 * is not passed on.
 */
package com.alvino.monitor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TableSelectionListener implements ListSelectionListener {

	final MonitorDocument document;

	TableSelectionListener(MonitorDocument document) {
		this.document = document;
	}

	public void valueChanged(ListSelectionEvent e) {
		document.onActivated();
	}
}
