/*
 * Sends key-typed events to the dialog's onFlagKey; key presses and releases fall to KeyAdapter's
 * empty defaults.
 */
package com.alvino.monitor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyTypedListener extends KeyAdapter
{
	KeyTypedListener(ServerConnectionDialog dialog) { this.dialog = dialog; }

	public void keyTyped(KeyEvent event)
	{
		this.dialog.onFlagKey(event);
	}

	private final ServerConnectionDialog dialog;
}
