/*
 * Hands every action event, with the dialog it was built with, to the static
 * MonitorEditDialog.accessOnCancel accessor.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClickHandlerRef implements ActionListener {
	private final MonitorEditDialog dialog;

	ClickHandlerRef(MonitorEditDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event) {
		MonitorEditDialog.accessOnCancel(this.dialog, event);
	}
}
