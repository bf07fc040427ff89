package com.alvino.monitor;

import com.alvino.sentinel.SecureProperties;
import com.alvino.sentinel.SentinelException;
import com.alvino.sentinel.XmlTableModel;

/**
 * Stand-in: the link to a running Sentinel agent (a server that commands other machines) is not
 * rebuilt. It connects through the monitor's entry of the server, which never connects, and
 * refuses what only the agent can answer: the queries on its version control repository and the
 * versions and check-ins sent to it.
 */
public class ServerConnection {

	private final String id;

	ServerConnection(String id) {
		this.id = id;
	}

	public boolean isConnected() {
		ListEntry entry = Messages.getInstance().getEntry(id);
		return entry != null && entry.isConnected();
	}

	public void connect() throws Exception {
		Messages.getInstance().connect(id);
	}

	/** Runs sql on the agent's repository: the agent's to answer, so refused. */
	public XmlTableModel execute(String sql) throws Exception {
		throw new SentinelException(id);
	}

	/** Sends a new version of the described databases to the agent, so refused. */
	public void submitVersion(SecureProperties props) throws Exception {
		throw new SentinelException(id);
	}

	/** Sends the version ids of props to the agent to be checked in, so refused. */
	public void submitCheckIn(SecureProperties props) throws Exception {
		throw new SentinelException(id);
	}
}
