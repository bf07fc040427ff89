/*
 * On any action event it calls the static ServerConnectionDialog.markEditedFor with its dialog;
 * the event itself is ignored.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IdentitySettingsListener implements ActionListener {

	private final ServerConnectionDialog dialog;

	IdentitySettingsListener(ServerConnectionDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		ServerConnectionDialog.markEditedFor(dialog);
	}
}
