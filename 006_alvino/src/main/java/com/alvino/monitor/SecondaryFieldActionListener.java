/*
 * Action listener that forwards each action event of its field to the connection dialog's
 * onSecretEdited handler, without inspecting the event.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryFieldActionListener implements ActionListener {

	private final ServerConnectionDialog dialog;

	SecondaryFieldActionListener(ServerConnectionDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.onSecretEdited(e);
	}
}
