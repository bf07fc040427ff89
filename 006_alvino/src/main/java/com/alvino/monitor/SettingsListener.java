package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A button of the {@link MonitorEditDialog}: adds pages for the names the user picks.
 */
class SettingsListener implements ActionListener {

	private final MonitorEditDialog dialog;

	SettingsListener(MonitorEditDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event) {
		dialog.addRow();
	}
}
