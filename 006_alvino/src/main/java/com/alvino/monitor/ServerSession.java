package com.alvino.monitor;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.sentinel.ConfigMap;
import com.alvino.sentinel.SecureProperties;
import com.alvino.sentinel.SentinelException;

/**
 * Stand-in: the client session with a running Sentinel agent (a server that commands other
 * machines) is not rebuilt. It holds where the agent stands and its repository settings, never
 * connects, and refuses what only the agent can answer.
 */
public class ServerSession {

	public String host;

	public String port;

	/** The open link to the agent's remote repository, or null. */
	public DatabaseAccessor channel;

	/** The settings of the agent's remote repository, or null for a local one. */
	public SecureProperties remoteSettings;

	private final String serverName;

	public ServerSession(String serverName, String host, String port) {
		this.serverName = serverName;
		this.host = host;
		this.port = port;
	}

	public boolean isConnected() {
		return false;
	}

	public void disconnect(boolean notify) {
		channel = null;
	}

	public boolean hasVersionControl() {
		return false;
	}

	/** The agent's settings. */
	public ConfigMap getProperties() throws Exception {
		throw new SentinelException(serverName);
	}

	public void updateCredentials(ConfigMap props) throws Exception {
		throw new SentinelException(serverName);
	}

	public void applyRemoteSettings(SecureProperties settings) throws Exception {
		throw new SentinelException(serverName);
	}
}
