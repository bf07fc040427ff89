package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A button of the {@link MonitorEditDialog}: edits the page of the row being edited.
 */
class EditListener implements ActionListener {

	private final MonitorEditDialog dialog;

	EditListener(MonitorEditDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event) {
		MonitorEditDialog.accessEditDuplicate(dialog);
	}
}
