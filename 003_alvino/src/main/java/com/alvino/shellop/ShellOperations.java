package com.alvino.shellop;

import com.alvino.ifxstudio.api.db.LoginParameters;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.File;

/**
 * Reads the remote shell login (host, port, user) out of a login profile and
 * opens it through the JSch library.
 */
public final class ShellOperations {

	/** the standard port of a secure shell */
	static final int SSH_PORT = 22;
	/** modes of the login: by password or by private key file */
	public static final int MODE_PASSWORD = 0;
	public static final int MODE_KEY_FILE = 1;
	/** key of the private key file among the login parameters */
	static final String KEY_FILE = "";

	private ShellOperations() {
	}

	/** The host name, without a port that may follow it. */
	public static String getHost(LoginParameters parms) {
		String host = parms.getHostName();
		if (host == null) {
			return "";
		}
		int i = host.indexOf(':');
		return i >= 0 ? host.substring(0, i) : host;
	}

	/** The port given after the host name, else the standard one. */
	public static int getPort(LoginParameters parms) {
		String host = parms.getHostName();
		int i = host == null ? -1 : host.indexOf(':');
		return i >= 0 ? Integer.parseInt(host.substring(i + 1).trim()) : SSH_PORT;
	}

	public static String getUserName(LoginParameters parms) {
		return parms.getUserName();
	}

	public static String getPassword(LoginParameters parms) {
		return parms.getPassword();
	}

	/** user@host, as the shell login is shown */
	public static String getRemoteLogin(LoginParameters parms) {
		return getUserName(parms) + "@" + getHost(parms);
	}

	public static int getMode(LoginParameters parms) {
		String keyFile = parms.getParameterValue(KEY_FILE);
		return keyFile != null && keyFile.length() > 0 ? MODE_KEY_FILE : MODE_PASSWORD;
	}

	/** Fails when no host, or no valid port, is given. */
	public static void checkParameters(LoginParameters parms) throws Exception {
		if (getHost(parms).trim().length() == 0) {
			throw new Exception("");
		}
		getPort(parms);
	}

	/** Fails when no user is given. */
	public static void checkLogin(LoginParameters parms) throws Exception {
		String user = getUserName(parms);
		if (user == null || user.trim().length() == 0) {
			throw new Exception("");
		}
	}

	/**
	 * Opens the secure shell login of the parameters, by the private key file
	 * when one is given, else by password. The host must be known
	 * (~/.ssh/known_hosts).
	 */
	public static Session openSession(LoginParameters parms, String keyFile, String passphrase, int timeout)
			throws JSchException {
		JSch jsch = new JSch();
		File knownHosts = new File(System.getProperty("user.home"), ".ssh/known_hosts");
		if (knownHosts.exists()) {
			jsch.setKnownHosts(knownHosts.getPath());
		}
		if (keyFile != null && keyFile.length() > 0) {
			jsch.addIdentity(keyFile, passphrase);
		}
		Session session = jsch.getSession(getUserName(parms), getHost(parms), getPort(parms));
		if (keyFile == null || keyFile.length() == 0) {
			session.setPassword(getPassword(parms));
		}
		session.connect(timeout);
		return session;
	}
}
