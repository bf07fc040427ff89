package com.alvino.shellop;

import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.LoginParameters;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.explorer.AbstractStudioNode;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.servermanager.IconLoader2;
import com.alvino.shell.ResourceEntry;
import com.alvino.tty.SessionDocument;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SocketFactory;

import java.io.File;

import javax.swing.Icon;
import javax.swing.JFrame;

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
	/** the icon of a shell document */
	public static final Icon documentIcon = IconLoader2.getIcon("");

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

	/** The title of a shell document: its remote login. */
	public static String getTitle(LoginProfile profile) {
		return getRemoteLogin(profile);
	}

	/** The login profile of an explorer node, or null. */
	public static LoginProfile getProfile(StudioNode node) {
		return node instanceof AbstractStudioNode ? ((AbstractStudioNode) node).getLoginProfile() : null;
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
		return openSession(parms, getHost(parms), getPort(parms), keyFile, passphrase, timeout, null);
	}

	/**
	 * Opens the secure shell login of the parameters to the host's port; the
	 * factory, where given, makes the connection in place of a socket.
	 */
	public static Session openSession(LoginParameters parms, String host, int port, String keyFile, String passphrase,
			int timeout, SocketFactory factory) throws JSchException {
		JSch jsch = new JSch();
		File knownHosts = new File(System.getProperty("user.home"), ".ssh/known_hosts");
		if (knownHosts.exists()) {
			jsch.setKnownHosts(knownHosts.getPath());
		}
		if (keyFile != null && keyFile.length() > 0) {
			jsch.addIdentity(keyFile, passphrase);
		}
		Session session = jsch.getSession(getUserName(parms), host, port);
		if (keyFile == null || keyFile.length() == 0) {
			session.setPassword(getPassword(parms));
		}
		if (factory != null) {
			session.setSocketFactory(factory);
		}
		session.connect(timeout);
		return session;
	}

	/** how long a server command may run, in seconds */
	static final int COMMAND_TIMEOUT = 60;

	/**
	 * Runs the command on the host of the node's login over a secure shell,
	 * behind a wait dialog; a failure, or an exit status other than 0, is shown.
	 */
	static void runCommand(final JFrame frame, String title, final String message, final StudioNode node,
			final String command) {
		WaitDialog.show(frame, title, message, new Runnable() {
			public void run() {
				try {
					int status = ShellCommandRunner.run(getProfile(node), command, COMMAND_TIMEOUT);
					if (status != 0) {
						NarrowOptionPane.showErrorDialogAsync(frame, message + status);
					}
				} catch (Exception e) {
					NarrowOptionPane.showErrorDialogAsync(frame, message + e.getMessage());
				}
			}
		});
	}

	/** The private key file of the login, where it logs in by one, else null. */
	public static ResourceEntry getShellType(LoginParameters parms) {
		if (getMode(parms) != MODE_KEY_FILE) {
			return null;
		}
		File keyFile = new File(parms.getParameterValue(KEY_FILE));
		return new ResourceEntry(keyFile.getName(), keyFile.getAbsolutePath());
	}

	/**
	 * A shell document for the login chosen in the login dialog (with the
	 * extensions' pages where asked), connecting in the background; null where
	 * none is chosen.
	 */
	public static StudioDocument createDocument(boolean extensionMode) {
		DatabaseSession session = ConnectionManager.connect(null, null,
				extensionMode ? ConnectionManager.EXTENSION_MODE : 0);
		return session == null ? null : createDocument(session.getProfile());
	}

	/** A shell document for the login of the node, connecting in the background; null where it has none. */
	public static StudioDocument createDocument(StudioNode node, int mode) {
		return createDocument(getProfile(node));
	}

	private static StudioDocument createDocument(LoginProfile profile) {
		if (profile == null) {
			return null;
		}
		SessionDocument document = new SessionDocument(profile);
		document.connectInBackground(profile);
		return document;
	}
}
