/*
 * Hands only key-typed events to onUserKey of its ServerConnectionDialog; presses and releases
 * fall to KeyAdapter's empty methods.
 */
package com.alvino.monitor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LoginFieldKeyListener extends KeyAdapter {

	private final ServerConnectionDialog dialog;

	LoginFieldKeyListener(ServerConnectionDialog dialog) {
		this.dialog = dialog;
	}

	public void keyTyped(KeyEvent e) {
		dialog.onUserKey(e);
	}
}
