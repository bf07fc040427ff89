package com.alvino.ifxstudio.api.monitoring;

import java.util.Vector;

/**
 * A SentinelManager maintains a list of SentinelServer objects
 * instances, which are a connection to a remote Sentinel Server. 
 * The register and unregister methods are
 * internal and are called by the SentinelServer.
 **/
public class SentinelManager {
	/** the list of registered SentinelServers */
	private static Vector servers = new Vector();

	/** listeners to the sentinel server */
	private static Vector listeners = new Vector();

	/**
	 * Register a new SentinelServer. This method is called internally
	 * by the SentinelServer object.
	 * @param server a SentinelServer instance.
	 */
	public static void register(SentinelServer server) {
		// Duplicates are ignored; contains uses equals, so equal servers are registered once.
		if (!servers.contains(server)) {
			servers.add(server);
		}
	}

	/** return a named SentinelServer by it's unique ID */
	public static SentinelServer getSentinelServer(String id) {
		// Searches a snapshot, so a concurrent register or unregister cannot disturb the loop. The
		// first server with a matching ID wins; a null id matches none.
		SentinelServer list[] = getSentinelServerList();
		for (int i=0; i<list.length; i++) {
			if (list[i].getID().equals(id)) {
				return list[i];
			}
		}
		return null;
	}

	/** return a named SentinelServer by it's serial number */
	public static SentinelServer getSentinelServerBySerial(String serial) {
		// Same snapshot search as getSentinelServer, keyed by serial number instead of ID; a server
		// whose serial is not yet known matches none.
		SentinelServer list[] = getSentinelServerList();
		for (int i=0; i<list.length; i++) {
			if (list[i].getSerialNumber() != null && list[i].getSerialNumber().equals(serial)) {
				return list[i];
			}
		}
		return null;
	}


	/** adds a SentinelServerListener */
	public static void addSentinelServerListener(SentinelServerListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/** removes a previously registered SentinelServerListener */
	public static void removeSentinelServerListener(SentinelServerListener listener) {
		listeners.remove(listener);
	}

	/** notifies the listeners about a new SentinelServer being added */
	private static void notifyServerAdded(SentinelServer server) {
		fireEvent(new SentinelServerAction(SentinelServerAction.NEW_SERVER_ADDED, server));
	}

	/** notifies the listeners about a SentinelServer deletion */
	private static void notifyServerDeleted(SentinelServer server) {
		fireEvent(new SentinelServerAction(SentinelServerAction.SERVER_DELETED, server));
	}

	/** fires an event to all registered listeners */
	public static void fireEvent(SentinelServerAction a) {
		// The size is read again on each pass, so listeners added during dispatch are called as
		// well.
		for (int i=0; i<listeners.size(); i++) {
			try {
				SentinelServerListener l = (SentinelServerListener)listeners.elementAt(i);
				l.actionPerformed(a);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unregisters a previously registered SentinelServer. This method is called internally
	 * by the SentinelServer object.
	 * @param server a SentinelServer instance.
	 */
	public static void unregister(SentinelServer server) {
		// Removing a server that was never registered does nothing.
		servers.remove(server);
	}

	/**
	 * returns a list of all registered SentinelServer
	 */
	public static SentinelServer[] getSentinelServerList() {
		return(SentinelServer[])servers.toArray(new SentinelServer[0]);
	}

}
