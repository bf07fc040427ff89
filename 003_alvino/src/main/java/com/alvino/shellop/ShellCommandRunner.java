package com.alvino.shellop;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.LoginParameters;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.Session;

/**
 * Ends a server session by the onmode command on the server host, over a
 * secure shell, where the SQL admin API is not available.
 */
public final class ShellCommandRunner {

	/** the server command that ends the session whose id follows */
	static final String KILL_SESSION = "onmode -z ";

	private ShellCommandRunner() {
	}

	public static boolean killProcess(DatabaseObject node, String sessionId, int timeout) throws Exception {
		return execute(node, sessionId, timeout);
	}

	/** Runs onmode -z for the session on the node's host; true when it ended with status 0. */
	public static boolean execute(DatabaseObject node, String sessionId, int timeout) throws Exception {
		return run(node.getLoginProfile(), KILL_SESSION + sessionId, timeout) == 0;
	}

	/** Runs the command on the host of the login, waiting at most timeout seconds; gives its exit status. */
	static int run(LoginParameters parms, String command, int timeout) throws Exception {
		Session session = ShellOperations.openSession(parms, null, null, timeout * 1000);
		try {
			ChannelExec channel = (ChannelExec) session.openChannel("exec");
			channel.setCommand(command);
			channel.connect(timeout * 1000);
			long end = System.currentTimeMillis() + timeout * 1000L;
			while (!channel.isClosed() && System.currentTimeMillis() < end) {
				Thread.sleep(100);
			}
			int status = channel.getExitStatus();
			channel.disconnect();
			return status;
		} finally {
			session.disconnect();
		}
	}
}
