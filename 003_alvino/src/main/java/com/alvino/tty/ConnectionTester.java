package com.alvino.tty;

import com.alvino.ifxstudio.api.db.LoginParameters;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.shellop.ShellOperations;
import com.jcraft.jsch.Session;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Tries the remote shell login of the login panel in the background and tells
 * the user whether it succeeded.
 */
class ConnectionTester extends Thread {

	/** how long the login may take, in milliseconds */
	static final int TIMEOUT = 15000;

	private final Component parent;
	private final String title;
	private final String message;
	private final LoginParameters parameters;
	private final String keyFile;
	private final String keyFilePassword;
	private final int mode;

	ConnectionTester(Component parent, RemoteLoginPanel panel, String title, String message,
			LoginParameters parameters, String keyFile, String keyFilePassword, RemoteLoginPanel owner,
			String host, String studioTitle, String remoteLogin, int mode) {
		this.parent = parent;
		this.title = title;
		this.message = message;
		this.parameters = parameters;
		this.keyFile = keyFile;
		this.keyFilePassword = keyFilePassword;
		this.mode = mode;
	}

	/** Opens and closes the login; fails with the reason when it cannot be opened. */
	void testLogin() throws Exception {
		boolean byKey = mode == ShellOperations.MODE_KEY_FILE;
		Session session = ShellOperations.openSession(parameters, byKey ? keyFile : null, keyFilePassword, TIMEOUT);
		session.disconnect();
	}

	public void run() {
		try {
			testLogin();
			NarrowOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			NarrowOptionPane.showErrorDialogAsync(parent, message + e.getMessage());
		}
	}
}
