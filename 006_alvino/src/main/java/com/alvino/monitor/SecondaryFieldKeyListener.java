/*
 * Key listener whose keyTyped override sends each typed character event to the connection dialog's
 * onTertiaryKey.
 */
package com.alvino.monitor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SecondaryFieldKeyListener extends KeyAdapter {

	private final ServerConnectionDialog dialog;

	SecondaryFieldKeyListener(ServerConnectionDialog dialog) {
		this.dialog = dialog;
	}

	public void keyTyped(KeyEvent e) {
		dialog.onTertiaryKey(e);
	}
}
