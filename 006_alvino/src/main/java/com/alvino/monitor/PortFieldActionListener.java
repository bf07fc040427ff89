/*
 * Action listener that forwards every action event it receives, unchanged, to
 * ServerConnectionDialog.onNameEdited on the dialog given at construction.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PortFieldActionListener implements ActionListener {

	private final ServerConnectionDialog dialog;

	PortFieldActionListener(ServerConnectionDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.onNameEdited(e);
	}
}
