/*
 * Passes each action event, with its MonitorEditDialog, to the dialog's static accessOnDeleteRows
 * accessor, adding no logic itself.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteRowListener implements ActionListener {
	private final MonitorEditDialog dialog;

	DeleteRowListener(MonitorEditDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event) {
		MonitorEditDialog.accessOnDeleteRows(this.dialog, event);
	}
}
