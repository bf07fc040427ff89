package com.alvino.monitor;

import com.alvino.ifxstudio.ExtensionGateway;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.versioncontrol.ConfigFlags;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * What the monitor classes ask of the program around them.
 */
public class AppContext {

	/** The id of the Sentinel server that keeps the versions of the database of accessor. */
	public static String getConnectionId(DatabaseAccessor accessor) {
		return ConfigFlags.getInstance().getServerName(accessor);
	}

	/** The program's main window. */
	public static JFrame getMainFrame() {
		return StudioApplication.getCurrentFrame();
	}

	public static JFrame getMainWindow() {
		return getMainFrame();
	}

	/** The version control service is available: always, as VersionControlAction.isAvailable() says. */
	public static boolean isAvailable() {
		return true;
	}

	/**
	 * A container holds other nodes.
	 */
	public static boolean isContainer(StudioNode node) {
		StudioNode[] children = node.getChildren(false);
		return children != null && children.length > 0;
	}

	/** Lists node under parent in the explorer. */
	public static void addNode(StudioNode parent, StudioNode node) {
		if(parent instanceof AppSettings) {
			((AppSettings) parent).addChild(node);
			((AppSettings) parent).reloadChildren();
		}
	}

	/** Shows the changes of node: its parent reads its children again. */
	public static void updateNode(StudioNode parent, StudioNode node) {
		if(parent instanceof AppSettings)
			((AppSettings) parent).reloadChildren();
	}

	/** Sets up a Sentinel server: the monitoring system's dialog for a new one. */
	public static void showSetup() throws Exception {
		Messages.getInstance().createNewSentinelServer(null, 0, null);
	}

	/** The monitor's root nodes read their servers again. */
	public static void refreshConnections() {
		StudioNode[] roots = Messages.getInstance().getRootNodes();
		for(int i = 0; i < roots.length; i++)
			if(roots[i] instanceof AppSettings)
				((AppSettings) roots[i]).reloadChildren();
	}

	/** Disconnects server serverName, asking first if ask; true when it stays connected. */
	public static boolean confirmDisconnect(String serverName, boolean ask, String message) {
		ServerSession session = Messages.getSession(serverName);
		if(session == null || !session.isConnected())
			return false;
		if(ask && JOptionPane.showConfirmDialog(StudioApplication.getCurrentFrame(), message, StudioApplication.getTitle(),
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return true;
		session.disconnect(true);
		return false;
	}

	/** The login profile of user on server, as the program's extension library finds it; null if none. */
	public static LoginProfile findLoginProfile(String server, String user) {
		return ExtensionGateway.findProfile(server, user);
	}

	/** The caption of a monitored item: its text in the monitor's resources, else its name. */
	public static String getDisplayName(String name) {
		return Messages.bundle.containsKey(name) ? Messages.bundle.getString(name) : name;
	}
}
