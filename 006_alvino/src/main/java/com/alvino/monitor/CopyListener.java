package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A button of the {@link MonitorEditDialog}: copies a page.
 */
class CopyListener implements ActionListener {

	private final MonitorEditDialog dialog;

	CopyListener(MonitorEditDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event) {
		dialog.copyEntry();
	}
}
