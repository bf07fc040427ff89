/*
 * Forwards each action event, unchanged, to onExportConfig of the ServerConnectionDialog it was
 * built with.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyButtonListener implements ActionListener {

	private final ServerConnectionDialog dialog;

	CopyButtonListener(ServerConnectionDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.onExportConfig(e);
	}
}
