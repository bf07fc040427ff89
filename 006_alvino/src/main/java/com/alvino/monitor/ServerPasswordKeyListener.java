/*
 * Key listener that sends each typed character event to the connection dialog's onCredentialsKey
 * handler. Presses and releases are ignored.
 */
package com.alvino.monitor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ServerPasswordKeyListener extends KeyAdapter {

	private final ServerConnectionDialog dialog;

	ServerPasswordKeyListener(ServerConnectionDialog dialog) {
		this.dialog = dialog;
	}

	public void keyTyped(KeyEvent e) {
		dialog.onCredentialsKey(e);
	}
}
