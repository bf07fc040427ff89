/*
 * On every change event it marks its server connection dialog as edited through the static
 * markEditedFor, whatever changed.
 */
package com.alvino.monitor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class VersionPanelListener implements ChangeListener {

	private final ServerConnectionDialog dialog;

	VersionPanelListener(ServerConnectionDialog dialog) {
		this.dialog = dialog;
	}

	public void stateChanged(ChangeEvent e) {
		ServerConnectionDialog.markEditedFor(dialog);
	}
}
