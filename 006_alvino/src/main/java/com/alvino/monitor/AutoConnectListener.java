/*
 * On each action event calls ServerConnectionDialog.markEditedFor with its dialog; the event
 * itself is not passed on.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AutoConnectListener implements ActionListener {

	private final ServerConnectionDialog dialog;

	AutoConnectListener(ServerConnectionDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		ServerConnectionDialog.markEditedFor(dialog);
	}
}
