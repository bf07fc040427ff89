package com.alvino.monitor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Passes every key-typed event to the dialog's onFlagKey; key pressed and released events are
 * ignored.
 */
class KeyTypedListener extends KeyAdapter
{
	KeyTypedListener(ServerConnectionDialog serverconnectiondialog) { this.serverconnectiondialog = serverconnectiondialog; }

	public void keyTyped(KeyEvent event)
	{
		this.serverconnectiondialog.onFlagKey(event);
	}

	private final ServerConnectionDialog serverconnectiondialog;
}
