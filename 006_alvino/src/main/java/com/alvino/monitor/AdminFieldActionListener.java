/*
 * Passes each action event straight to the ServerConnectionDialog's onUserEdited; the listener
 * keeps no state beyond that dialog.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdminFieldActionListener implements ActionListener {

	private final ServerConnectionDialog dialog;

	AdminFieldActionListener(ServerConnectionDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.onUserEdited(e);
	}
}
