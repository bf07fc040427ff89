/*
 * Button listener that hands each click to MonitorEditDialog.accessOnOk, together with the dialog
 * it was built for.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener {
	private final MonitorEditDialog dialog;

	OkListener(MonitorEditDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event) {
		MonitorEditDialog.accessOnOk(this.dialog, event);
	}
}
