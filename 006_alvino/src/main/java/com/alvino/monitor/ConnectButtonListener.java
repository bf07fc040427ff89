/*
 * Forwards each action event it receives to onReconnect of the ServerConnectionDialog it was
 * constructed with.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectButtonListener implements ActionListener {

	private final ServerConnectionDialog dialog;

	ConnectButtonListener(ServerConnectionDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.onReconnect(e);
	}
}
