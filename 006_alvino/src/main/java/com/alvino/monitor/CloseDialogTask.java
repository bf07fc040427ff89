/*
 * When run, calls closeDialog on the ServerConnectionDialog it was built with.
 */
package com.alvino.monitor;

class CloseDialogTask implements Runnable {

	private final ServerConnectionDialog dialog;

	CloseDialogTask(ServerConnectionDialog dialog) {
		this.dialog = dialog;
	}

	public void run() {
		dialog.closeDialog();
	}
}
