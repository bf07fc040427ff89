/*
 * Button listener that forwards each click, with the event unchanged, to the connection dialog's
 * onRetry handler.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveButtonListener implements ActionListener {

	private final ServerConnectionDialog dialog;

	RemoveButtonListener(ServerConnectionDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.onRetry(e);
	}
}
