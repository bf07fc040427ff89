/*
 * Action listener that forwards each action event it receives, unchanged, to the connection
 * dialog's onFlagsEdited handler.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SizeFieldActionListener implements ActionListener {

	private final ServerConnectionDialog dialog;

	SizeFieldActionListener(ServerConnectionDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.onFlagsEdited(e);
	}
}
