package com.alvino.monitor;

import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.monitoring.SentinelCertificate;
import com.alvino.ifxstudio.api.monitoring.SentinelManager;
import com.alvino.ifxstudio.api.monitoring.SentinelMessage;
import com.alvino.ifxstudio.api.monitoring.SentinelResponse;
import com.alvino.ifxstudio.api.monitoring.SentinelServer;
import com.alvino.sentinel.SentinelException;
import com.alvino.sentinel.identities.CredentialEntry;
import com.alvino.sentinel.identities.ServerRegistration;
import com.cyvevel.xml.AxmlNode;

/**
 * A Sentinel server of the monitor's list: where it stands, its group, and how it is
 * saved in an exported list of servers. The link to a running Sentinel server is the
 * monitoring system's (a SentinelConnectionProvider); without one this entry is a
 * stand-in that never connects.
 */
public class ListEntry extends SentinelServer {

	AppSettings node;
	final String name;

	/** What the server's properties dialog changes: kept here, SentinelServer's are fixed. */
	String displayName;
	String hostName;
	int portNumber;
	private String group;
	private boolean autoConnect;
	boolean modified;
	private ServerRegistration registration;
	private final CredentialEntry credentials = new CredentialEntry(null, null);

	public ListEntry(String id, String name, String host, int port, String group, boolean autoConnect) {
		super(id, name, host, port, group, autoConnect);
		this.name = name;
		displayName = name;
		hostName = host;
		portNumber = port;
		this.group = group;
		this.autoConnect = autoConnect;
	}

	public String getName() {
		return displayName;
	}

	public String getHost() {
		return hostName;
	}

	public int getPort() {
		return portNumber;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
		modified = true;
	}

	public boolean getAutoConnect() {
		return autoConnect;
	}

	public void setAutoConnect(boolean autoConnect) {
		this.autoConnect = autoConnect;
		modified = true;
	}

	/** Reads an entry written by appendTo; it is registered once the provider adds it. */
	public static ListEntry fromXml(AxmlNode node) {
		ListEntry entry = new ListEntry(node.getAttribute("id"), node.getAttribute("name"), node.getAttribute("host"),
				node.getAttributeInt("port"), node.getAttribute("group"), node.getAttributeBool("autoConnect"));
		SentinelManager.unregister(entry);
		return entry;
	}

	/** Adds this entry to the list of servers under parent. */
	public void appendTo(AxmlNode parent) {
		AxmlNode node = parent.addNode(XML_TAG);
		node.setAttribute("id", getID());
		node.setAttribute("name", getName());
		node.setAttribute("host", getHost());
		node.setAttribute("port", getPort());
		if(getGroup() != null)
			node.setAttribute("group", getGroup());
		node.setAttribute("autoConnect", getAutoConnect());
	}

	public void connect() throws Exception {
		throw new SentinelException(getHost() + ':' + getPort());
	}

	public void disconnect() {
	}

	public boolean isConnected() {
		return false;
	}

	/** Whether the agent has answered and takes messages: the agent's (see ServerSession), so never. */
	public boolean isReady() {
		return false;
	}

	/** The user name and password the monitor logs in to the agent with. */
	public CredentialEntry getCredentials() {
		return credentials;
	}

	/** The registration the agent was last sent. */
	public ServerRegistration getRegistration() {
		return registration;
	}

	public void setRegistration(ServerRegistration registration) {
		this.registration = registration;
	}

	/** Whether the agent keeps identities: the agent's (see ServerSession), so none. */
	public boolean supportsIdentities() {
		return false;
	}

	/** The version of the agent: the agent's to tell (see ServerSession), so refused. */
	public VersionInfo getVersionInfo() throws Exception {
		throw new SentinelException(getHost() + ':' + getPort());
	}

	/** The version of a Sentinel agent. */
	public static class VersionInfo {
		public int buildNumber;
	}

	/** The build number of the agent. */
	public int getServerVersion() throws Exception {
		return getVersionInfo().buildNumber;
	}

	/** The version the agent told: the agent's to tell (see ServerSession), so none. */
	public String getVersion() {
		return "";
	}

	public String getSerialNumber() {
		return null;
	}

	public String[] getReleaseFileXML() throws Exception {
		throw new SentinelException(getHost() + ':' + getPort());
	}

	public SentinelCertificate getSentinelCertificate() {
		return null;
	}

	public SentinelResponse sendMessage(SentinelMessage message) throws Exception {
		throw new SentinelException(getHost() + ':' + getPort());
	}

	public StudioNode toStudioNode() {
		if(node == null) {
			AppSettings settings = new AppSettings(getName());
			settings.id = getID();
			settings.host = getHost();
			settings.nodeIcon = AppSettings.serverIcon;
			node = settings;
		}
		return node;
	}

	public String toString() {
		return getName();
	}
}
