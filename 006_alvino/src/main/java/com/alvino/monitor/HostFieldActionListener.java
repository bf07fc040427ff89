/*
 * Forwards each action event it gets to onAddressEdited of the ServerConnectionDialog it was
 * constructed with.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HostFieldActionListener implements ActionListener {

	private final ServerConnectionDialog dialog;

	HostFieldActionListener(ServerConnectionDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.onAddressEdited(e);
	}
}
