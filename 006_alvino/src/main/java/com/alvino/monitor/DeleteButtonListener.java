/*
 * Forwards each action event, whatever its source, to onOpenHelp of the ServerConnectionDialog it
 * was constructed with.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteButtonListener implements ActionListener {

	private final ServerConnectionDialog dialog;

	DeleteButtonListener(ServerConnectionDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.onOpenHelp(e);
	}
}
