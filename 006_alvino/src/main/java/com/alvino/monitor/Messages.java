package com.alvino.monitor;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.monitoring.SentinelConnectionProvider;
import com.alvino.ifxstudio.api.monitoring.SentinelConnectionProviderManager;
import com.alvino.ifxstudio.api.monitoring.SentinelManager;
import com.alvino.ifxstudio.api.monitoring.SentinelServer;
import com.alvino.ifxstudio.api.monitoring.SentinelServerAction;
import com.alvino.sentinel.ConfigMap;
import com.alvino.sentinel.SecureProperties;
import com.alvino.sentinel.SentinelException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * The Sentinel session manager of the monitor: its one instance holds the monitor's root
 * nodes by their caption and the addresses its explorer lists; the class holds the
 * monitor's message bundle. Registered by the monitor's module, it is the monitoring system
 * that makes the monitor's Sentinel servers.
 */
public class Messages implements SentinelConnectionProvider {

	public static final ResourceBundle bundle = ResourceBundle.getBundle("");

	public static final ResourceBundle resources = bundle;

	private static Messages instance;

	private final Map nodes = new LinkedHashMap();

	private final Vector urls = new Vector();

	private static final Map sessions = new HashMap();

	/** The links to the agents, by server id. */
	private static final Map connections = new HashMap();

	/** The codes handed to the product categories, by category. */
	private static final Map featureCodes = new HashMap();

	private final StatusMonitor statusMonitor = new StatusMonitor();

	/** The version of the encryption the passwords saved with a server's settings use. */
	public final String encryptionVersion = "";

	/** The feature code of a product category: one code a category, handed out from 1 on. */
	public static synchronized int getFeatureCode(String productCode) {
		Integer code = (Integer) featureCodes.get(productCode);
		if(code == null) {
			code = new Integer(featureCodes.size() + 1);
			featureCodes.put(productCode, code);
		}
		return code.intValue();
	}

	public static synchronized Messages getInstance() {
		if(instance == null)
			instance = new Messages();
		return instance;
	}

	/** The monitoring system that creates the Sentinel servers: the first provider registered, or null. */
	public static SentinelConnectionProvider getController() {
		SentinelConnectionProvider[] providers = SentinelConnectionProviderManager.getSentinelConnectionProviders();
		return providers.length > 0 ? providers[0] : null;
	}

	/** Makes the one instance, as before an encryption. */
	public static void initialize() {
		getInstance();
	}

	public static Messages get() {
		return getInstance();
	}

	public static Messages instance() {
		return getInstance();
	}

	/** The monitor's Sentinel servers among those registered. */
	public ListEntry[] getEntries() {
		SentinelServer[] servers = SentinelManager.getSentinelServerList();
		Vector entries = new Vector();
		for(int i = 0; i < servers.length; i++)
			if(servers[i] instanceof ListEntry)
				entries.add(servers[i]);
		return (ListEntry[]) entries.toArray(new ListEntry[0]);
	}

	/** The monitor's Sentinel server of the given id, or null. */
	public ListEntry getEntry(String id) {
		SentinelServer server = SentinelManager.getSentinelServer(id);
		return server instanceof ListEntry ? (ListEntry) server : null;
	}

	public String getDescription() {
		return "";
	}

	/** The description of a monitored item in the monitor's resources, or an empty one. */
	public static String getDescription(String name) {
		return bundle.containsKey(name) ? bundle.getString(name) : "";
	}

	/** The group of a monitored item: its name up to the first dot. */
	public static String getGroup(String name) {
		int dot = name.indexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}

	/**
	 * A new server is entered in the ServerConnectionDialog; the server it adds, or null. A server at a
	 * given address is named by its agent (see ServerSession), so refused.
	 */
	public SentinelServer createNewSentinelServer(String host, int port, Map properties) throws Exception {
		if(host != null)
			throw new SentinelException(host + ':' + port);
		ServerConnectionDialog dialog = new ServerConnectionDialog((String) null);
		dialog.setVisible(true);
		return dialog.serverAdded ? getEntry(dialog.serverName) : null;
	}

	/** Adds a server under an id not yet known, tells the listeners and connects it if asked. */
	public SentinelServer addSentinelServer(String name, String id, String host, int port, boolean connect,
			boolean autoConnect, String group) throws Exception {
		if(SentinelManager.getSentinelServer(id) != null)
			throw new SentinelException(name);
		ListEntry entry = new ListEntry(id, name, host, port, group, autoConnect);
		SentinelManager.fireEvent(new SentinelServerAction(SentinelServerAction.NEW_SERVER_ADDED, entry));
		if(connect)
			entry.connect();
		return entry;
	}

	/** The session with the agent of the monitor's server id, made on first use; for an unknown id one that is not kept. */
	public static synchronized ServerSession getSession(String id) {
		ServerSession session = (ServerSession) sessions.get(id);
		ListEntry entry = getInstance().getEntry(id);
		if(session == null && entry != null) {
			session = new ServerSession(id, entry.hostName, String.valueOf(entry.portNumber));
			sessions.put(id, session);
		}
		else if(session == null) {
			// a server not listed yet: a session that stands nowhere and is not connected
			session = new ServerSession(id, null, null);
		}
		return session;
	}

	/** Encrypts data with the key of the agent of server id: the agent's (see ServerSession), so refused. */
	public static byte[] encrypt(byte[] data, String id) throws Exception {
		throw new SentinelException(id);
	}

	public StatusMonitor getStatusMonitor(String id) {
		return statusMonitor;
	}

	/** Checks that host is known and port a port number. */
	public void verifyServer(String host, int port) throws UnknownHostException {
		InetAddress.getByName(host);
		if(port <= 0 || port > 65535)
			throw new IllegalArgumentException(String.valueOf(port));
	}

	/** Connects the monitor's server id through its entry. */
	public void connect(String id) throws Exception {
		ListEntry entry = getEntry(id);
		if(entry == null)
			throw new SentinelException(id);
		entry.connect();
	}

	/** The id the agent at host:port goes by: the stand-in agent (see ServerSession) goes by its address. */
	public String lookupServerName(String host, int port) throws Exception {
		return host + ':' + port;
	}

	/** What the agent of server id tells of itself: the agent's (see ServerSession), so refused. */
	public Map queryServerInfo(String id, ConfigMap props) throws Exception {
		throw new SentinelException(id);
	}

	/** Saves props on the agent of server id (see ServerSession), so refused. */
	public void saveServerProperties(String id, ConfigMap props) throws Exception {
		throw new SentinelException(id);
	}

	/** Sends a command to the agent of server id (see ServerSession), so refused. */
	public void sendCommand(String id, ConfigMap props) throws Exception {
		throw new SentinelException(id);
	}

	/** Stand-in: the list of servers is kept by the agent's client layer (see ServerSession); SentinelManager holds it for the run. */
	public void saveConnections() {
	}

	/** The link to the agent of server id, made on first use. */
	public static synchronized ServerConnection getConnection(String id) {
		ServerConnection connection = (ServerConnection) connections.get(id);
		if(connection == null) {
			connection = new ServerConnection(id);
			connections.put(id, connection);
		}
		return connection;
	}

	/** The properties of a request to the agent of server id about the database of accessor. */
	public SecureProperties createProperties(DatabaseAccessor accessor, String id, boolean withPassword) {
		SecureProperties props = new SecureProperties();
		props.put(SecureProperties.idKey, id);
		props.put(SecureProperties.hostKey, accessor.getSession().getServerName());
		props.put(SecureProperties.userKey, accessor.getSession().getUserName());
		return props;
	}

	public boolean isKnownServer(String id) {
		return getEntry(id) != null;
	}

	/** Adds the groups of the monitor's servers to combo, each once. */
	public void fillGroups(JComboBox combo) {
		ListEntry[] entries = getEntries();
		for(int i = 0; i < entries.length; i++) {
			String group = entries[i].getGroup();
			if(group != null && ((DefaultComboBoxModel) combo.getModel()).getIndexOf(group) < 0)
				combo.addItem(group);
		}
	}

	/** The root nodes by their caption. */
	public Map getNodes() {
		return nodes;
	}

	public StudioNode[] getRootNodes() {
		synchronized(nodes) {
			return (StudioNode[]) nodes.values().toArray(new StudioNode[0]);
		}
	}

	public String[] getUrls() {
		return (String[]) urls.toArray(new String[0]);
	}

	/** The child of the root node captioned referenceLabel whose caption is channelName, or null. */
	public AppSettings lookup(String referenceLabel, String channelName) {
		Object root = nodes.get(referenceLabel);
		if(!(root instanceof AppSettings))
			return null;
		StudioNode[] children = ((AppSettings) root).getChildren(false);
		for(int i = 0; children != null && i < children.length; i++)
			if(children[i] instanceof AppSettings && ((AppSettings) children[i]).getCaption().equals(channelName))
				return (AppSettings) children[i];
		return null;
	}
}
