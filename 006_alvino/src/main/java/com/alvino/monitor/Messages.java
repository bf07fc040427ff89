package com.alvino.monitor;

import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.monitoring.SentinelConnectionProvider;
import com.alvino.ifxstudio.api.monitoring.SentinelConnectionProviderManager;
import com.alvino.ifxstudio.api.monitoring.SentinelManager;
import com.alvino.ifxstudio.api.monitoring.SentinelServer;
import com.alvino.ifxstudio.api.monitoring.SentinelServerAction;
import com.alvino.sentinel.SentinelException;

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

	/** A new server is entered in the ServerConnectionDialog; until that dialog builds, none is made. */
	public SentinelServer createNewSentinelServer(String host, int port, Map properties) throws Exception {
		throw new SentinelException(host + ':' + port);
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
