/*
 * Button listener that passes each action event to MonitorEditDialog.accessOnRefresh, together
 * with the dialog it was created for.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {
	private final MonitorEditDialog dialog;

	RefreshListener(MonitorEditDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event) {
		MonitorEditDialog.accessOnRefresh(this.dialog, event);
	}
}
