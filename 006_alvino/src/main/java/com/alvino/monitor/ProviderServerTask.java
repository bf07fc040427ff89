package com.alvino.monitor;

import com.alvino.ifxstudio.api.monitoring.SentinelServer;

import javax.swing.JDialog;

/**
 * A server the monitor could not name was made by another Sentinel connection provider:
 * the dialog closes and the properties of that server open.
 */
class ProviderServerTask implements Runnable {

	private final ServerConnectionDialog dialog;

	private final JDialog parent;

	private final SentinelServer server;

	ProviderServerTask(ServerConnectionDialog dialog, JDialog parent, SentinelServer server) {
		this.dialog = dialog;
		this.parent = parent;
		this.server = server;
	}

	public void run() {
		dialog.closeDialog();
		server.invokeProperties(parent.getOwner());
	}
}
