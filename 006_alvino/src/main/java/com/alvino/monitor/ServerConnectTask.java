package com.alvino.monitor;

import javax.swing.SwingUtilities;

/**
 * Connects the server of the dialog in the background; once connected, closes the dialog if asked.
 */
class ServerConnectTask implements Runnable {

	private final ServerConnectionDialog dialog;

	private final boolean close;

	ServerConnectTask(ServerConnectionDialog dialog, boolean close) {
		this.dialog = dialog;
		this.close = close;
	}

	public void run() {
		if(ServerConnectionDialog.tryConnectFor(dialog) && close)
			SwingUtilities.invokeLater(new CloseDialogTask(dialog));
	}
}
