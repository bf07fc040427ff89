/*
 * run reads the new password from the password dialog and hands it, with the old host, to
 * ServerConnectionDialog.saveCredentialsFor for the owner dialog.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.util.ProgressDialog;

/**
 * Saves the server's credentials with the new password, then closes the progress dialog.
 */
class ChangePasswordTask implements Runnable {

	private final ServerConnectionDialog owner;

	private final ChangePasswordDialog passwordDialog;

	private final String oldHost;

	private final ProgressDialog progress;

	ChangePasswordTask(ServerConnectionDialog owner, ChangePasswordDialog passwordDialog, String oldHost, ProgressDialog progress) {
		this.owner = owner;
		this.passwordDialog = passwordDialog;
		this.oldHost = oldHost;
		this.progress = progress;
	}

	public void run() {
		try {
			ServerConnectionDialog.saveCredentialsFor(owner, passwordDialog.getNewPassword(), oldHost);
		} finally {
			progress.setVisible(false);
		}
	}
}
