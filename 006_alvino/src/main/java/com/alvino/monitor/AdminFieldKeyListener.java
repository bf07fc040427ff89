/*
 * Passes only typed-key events to the dialog's onNameKey; pressed and released keys fall to
 * KeyAdapter's empty methods.
 */
package com.alvino.monitor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class AdminFieldKeyListener extends KeyAdapter {

	private final ServerConnectionDialog dialog;

	AdminFieldKeyListener(ServerConnectionDialog dialog) {
		this.dialog = dialog;
	}

	public void keyTyped(KeyEvent e) {
		dialog.onNameKey(e);
	}
}
