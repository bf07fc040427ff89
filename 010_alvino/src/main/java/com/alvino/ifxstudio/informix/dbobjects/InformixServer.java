/*
 * Makes a server login profile into a node of the studio's explorer tree, holding at most one
 * InformixSession for it and showing each database on that server as an InformixDatabase child.
 * The explorer drives it through processEvent: type 6 must come first, because it stores the tree
 * node and explorer that most other methods use and registers the node with ConnectionManager and
 * ProfileManager; type 8 undoes that registration and releases the session. The session field
 * changes in two places: connectionActionPerformed, when connection events arrive, and the connect
 * paths in processEvent and createDatabase. The icon, tooltip, children and enabled actions all
 * follow from it. Menu and toolbar commands arrive in performCustomAction, which hands them to the
 * private helpers.
 */
package com.alvino.ifxstudio.informix.dbobjects;

import com.alvino.ifxstudio.constraints.ActionHandler;
import com.alvino.ifxstudio.explorer.group.InformixDatabase;
import com.alvino.ifxstudio.explorer.group.ProfileGroupNode;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StatusUpdator;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.ConnectionEvent;
import com.alvino.ifxstudio.api.db.ConnectionListener;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.LoginProfileStudioNode;
import com.alvino.ifxstudio.api.db.ProfileActionEvent;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.ifxstudio.api.db.ProfileManagerListener;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeEvent;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.ui.status.IconAnimation;
import com.alvino.ifxstudio.informix.InformixDriver;
import com.alvino.ifxstudio.informix.InformixSession;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.ifxstudio.util.ProfileMoveDialog;

import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class InformixServer extends BasicDatabaseObject implements LoginProfileStudioNode, ConnectionListener, ProfileManagerListener {
	/**
	 * Shared bundle of localized texts; every getString call in the class looks its key up by
	 * position in the strings table.
	 */
	static ResourceBundle informixServerBundle = ResourceBundle.getBundle("");

	public static final String PROPERTY_VERSION = decode(toChars(""));
	public static final String PROPERTY_SERVER = decode(toChars(""));
	public static final String PROPERTY_HOST = decode(toChars(""));
	public static final String PROPERTY_NAME = decode(toChars(""));
	private String serverVersion;
	private String serverHost;
	/**
	 * Base flags for reconnect, which adds LOCK_PROFILE and PREFERRED_PROFILE to them; it is
	 * protected, so a subclass can change it per instance.
	 */
	protected int connectionFlags = ConnectionManager.HIDE_DATABASE_FIELD;
	/**
	 * Codes for this node's custom actions; performCustomAction and isActionEnabled compare
	 * incoming codes against them.
	 */
	public static final int SERVER_CONNECT_ACTION = 1017;
	public static final int NEW_DATABASE_ACTION = 1018;
	public static final int DELETE_SERVER_ACTION = 1019;
	public static final int DISCONNECT_ACTION = 1020;
	public static final int STOP = 1021;
	public static final int START = 1022;
	static final String ACTION_GROUP_SERVER = decode(toChars(""));
	/**
	 * Assigned in the static block below rather than here, because they reuse the shared actions
	 * owned by ProfileManager instead of building new ones.
	 */
	static StudioAction actionMoveProfile;
	static StudioAction deleteProfile;
	static StudioAction actionServerConnect;

	/**
	 * Constant texts and keys, always referred to by index, so inserting or reordering an entry
	 * shifts the meaning of every later index used in the class.
	 */
	private static String[] strings =
		{
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
		};

	static {

		// Static initializers run in textual order, so this block runs before customActions is
		// built further down; moving it below that array would leave null entries in it.
		actionMoveProfile = ProfileManager.actionMoveProfile;
		deleteProfile = ProfileManager.actionDeleteGroupProfile;
		actionServerConnect =
			new StudioAction(
				SERVER_CONNECT_ACTION,
				informixServerBundle.getString(strings[31]),
				informixServerBundle.getString(strings[37]),
				ACTION_GROUP_SERVER,
				IconLoader.getIcon(strings[38]),
				KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.ALT_MASK));
	}

	/**
	 * Unlike the other server actions, this one takes its group from the strings table rather than
	 * from ACTION_GROUP_SERVER.
	 */
	static StudioAction actionNewDatabase =
		new StudioAction(
			NEW_DATABASE_ACTION,
			informixServerBundle.getString(strings[32]),
			informixServerBundle.getString(strings[29]),
			strings[34],
			IconLoader.getIcon(strings[36]),
			KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.ALT_MASK));
	static StudioAction actionDeleteServer =
		new StudioAction(
			DELETE_SERVER_ACTION,
			informixServerBundle.getString(strings[35]),
			informixServerBundle.getString(strings[30]),
			ACTION_GROUP_SERVER,
			(Icon)null,
			KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
	static StudioAction actionDisconnect =
		new StudioAction(
			DISCONNECT_ACTION,
			informixServerBundle.getString(strings[28]),
			informixServerBundle.getString(strings[33]),
			ACTION_GROUP_SERVER,
			(Icon)null,
			KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.ALT_MASK));
	static {
		// Runs after both fields above are initialized, because it comes after them in the text;
		// it keeps these two actions off the toolbar.
		actionDeleteServer.setForToolbar(false);
		actionDisconnect.setForToolbar(false);
	}
	/**
	 * One static array shared by every server node and returned as is by getCustomActions, so a
	 * change to it affects all nodes.
	 */
	static StudioAction customActions[] =
		{ actionServerConnect, actionNewDatabase, actionDisconnect, actionMoveProfile, deleteProfile };
	/**
	 * Null means not connected; getIcon, getTooltip, getChildren, isActionEnabled and the connect
	 * paths all branch on it.
	 */
	protected InformixSession session;
	/**
	 * Set only by event 6 in processEvent; deleteServer, refreshPropView and the connection
	 * listener dereference treeNode and explorer without a check, so they need that event first.
	 */
	public DefaultMutableTreeNode treeNode;
	protected StudioExplorer explorer;
	/**
	 * Frames cycled by the IconAnimation that reconnect pushes into the status bar while a
	 * connection attempt runs.
	 */
	static Icon[] connectingIcons =
		new Icon[] {
			IconLoader.getIcon(decode(toChars(""))),
			IconLoader.getIcon(decode(toChars(""))),
		};
	/**
	 * Re-entry guard for reconnect: set before the connect call and cleared in its finally block,
	 * so a second request during a connect returns at once.
	 */
	boolean connectInvokedFromThisNode = false;
	/**
	 * Database child nodes built by getChildren; they are disposed with event 8 on every rebuild
	 * and when this node itself gets event 8.
	 */
	Vector dbs = new Vector(10);

	/**
	 * Passes no parent or accessor to the superclass; setLoginProfile must be called before
	 * getCaption, the actions or the listeners, which all read the profile.
	 */
	public InformixServer(InformixSession session, String name) {
		super(null, null, name);
		this.session = session;
	}

	public InformixSession getSession() {
		return session;
	}

	public void setSession(InformixSession session) {
		this.session = session;
	}

	/**
	 * Picks the database named in the session's login parameters; with an empty value, or if
	 * opening that database throws SQLException, it falls back to the session's default accessor.
	 * Without a session it returns the inherited accessor field.
	 */
	public DatabaseAccessor getAccessor() {
		if (session != null) {
			//create an accessor that points to the database specified in login parameters
			String database;
			database = session.getLoginParameters().getParameterValue(strings[7]);
			try {
				if (database != null && database.length() > 0)
					return session.createAccessor(database);
				else
					return session.createAccessor();
			} catch (SQLException e) {
				e.printStackTrace();
				// Falls back instead of failing, so callers such as the new SQL editor action
				// still get an accessor on the server.
				return session.createAccessor();
			}
		} else
			return accessor;
	}

	public int getType() {
		return SERVER;
	}

	public String getDescription() {
		return informixServerBundle.getString(strings[8]);
	}

	public String getTypeDescription() {
		return informixServerBundle.getString(strings[8]);
	}

	/**
	 * Joins the type description and the server name with one space, e.g. "Server" and "srv1" give
	 * "Server srv1".
	 */
	public String getSpecification() {
		return (new StringBuffer()).append(getDescription()).append(" ").append(name).toString();
	}

	public StudioAction[] getCustomActions() {
		return customActions;
	}

	public boolean allowsChildren() {
		return true;
	}

	/**
	 * Reacts only to profile events about this node's own profile; each handled case stores the
	 * resulting profile back under the same property key, so getLoginProfile returns the new one.
	 */
	public void profileActionPerfomed(ProfileActionEvent event) {
		LoginProfile lp = getLoginProfile();
		switch (event.getActionCode()) {
			case 1019 :
				// Case 1019 matches on the group stored in the profile's parameter and replaces it
				// with the event's new group name.
				if (event.getProfileGroup().equals(lp.getParameterValue(strings[6]))) {
					lp.setParameterValue(strings[6], event.getNewProfileGroup());
					refreshPropView(null);
					properties.put(strings[1], lp);
				}
				break;
			case 1015 :
				// Case 1015 matches by profile name; the node name changes only when the alias
				// parameter differs between the original and modified profile.
				if (event.getOriginalLoginProfile().getProfileName().equals(lp.getProfileName())) {
					LoginProfile updatedLp = event.getModifiedLoginProfile();

					refreshPropView(null);
					// renameServer changes only the name field, so the tree node is refreshed
					// afterwards to show it.
					String newAlias = event.getModifiedLoginProfile().getParameterValue(strings[21]);
					String oldAlias = event.getOriginalLoginProfile().getParameterValue(strings[21]);
					if (!newAlias.equals(oldAlias)) {
						renameServer(newAlias);
						explorer.refreshNode(treeNode, 0);
					}
					properties.put(strings[1], updatedLp);
				}
				break;
			case 1017 :
				// Case 1017 passes the original profile name to refreshPropView, because
				// refreshPropView matches against the caption of the open properties document,
				// which may still show the old name.
				if (event.getOriginalLoginProfile().getProfileName().equals(lp.getProfileName())) {
					LoginProfile updatedLp = event.getModifiedLoginProfile();
					putProperty(strings[1], updatedLp);
					explorer.refreshNode(treeNode, 0);
					refreshPropView(event.getOriginalLoginProfile().getProfileName());
					properties.put(strings[1], updatedLp);
				}
				break;
		}
	}

	/**
	 * Disposes the previous children, then builds one InformixDatabase per name the session
	 * reports. Returns null when there is no session, or after showing an error dialog when the
	 * server query throws SQLException.
	 */
	public StudioNode[] getChildren(boolean exists) {
		try {
			for (int i = 0; i < dbs.size(); i++) {
				StudioNode d = (StudioNode) dbs.elementAt(i);
				try {
					// Event type 8 is the same dispose event processEvent handles; failures are
					// swallowed so one broken child does not stop the others from being disposed.
					d.processEvent(new NodeEvent(explorer, 8));
				} catch (Exception e) {
				}
			}
			// Cleared before the null-session return, so a disconnected server keeps no stale
			// children.
			dbs.removeAllElements();
			if (this.session == null)
				return null;
			if (session != null) {
				String databases[] = session.getDatabases();
				if (databases != null) {
					int len = databases.length;
					for (int i = 0; i < len; i++) {
						DatabaseAccessor ac = session.createAccessor(databases[i]);
						InformixDatabase dbNode = new InformixDatabase(ac);
						dbs.add(dbNode);
					}
				}
			}
			// The returned array is a snapshot; dbs keeps the same node objects so the next call
			// can dispose them.
			return (StudioNode[]) dbs.toArray(new StudioNode[0]);
		} catch (SQLException e) {
			JOptionPane.showMessageDialog(
				StudioApplication.getCurrentFrame(),
				informixServerBundle.getString(strings[20]) + "\n" + e.getMessage(),
				StudioApplication.getTitle(),
				JOptionPane.ERROR_MESSAGE,
				IconLoader.getIcon(strings[19]));
			return null;
		}

	}

	/**
	 * Reconciles the nodes already in the tree with the server's current database list instead of
	 * rebuilding them. For example, with nodes A and B and a server list of B and C, the result is
	 * the same B object followed by a new node for C, and A is dropped. Nodes that are not
	 * InformixDatabase are kept as they are.
	 */
	public StudioNode[] refresh(StudioNode[] nodes, int options) {
		String databases[] = new String[0];
		try {
			if (session != null)
				databases = session.getDatabases(true);
			// Used as a set: once a name is matched to an existing node it is removed, so what
			// remains are the databases with no node yet; duplicate names in the list collapse to
			// one entry.
			HashMap hsh = new HashMap(databases.length);
			for (int i = 0, len = databases.length; i < len; i++)
				hsh.put(databases[i], databases[i]);
			Vector result = new Vector(0);
			// Kept nodes stay in their original order; the new ones are appended after them in
			// HashMap iteration order, which is unspecified.
			for (int i = 0, len = nodes.length; i < len; i++) {
				if (nodes[i] instanceof InformixDatabase) {
					InformixDatabase node = (InformixDatabase) nodes[i];
					// Without a session the list stays empty, so every database node is dropped
					// and no accessor is created below.
					if (hsh.containsKey(node.getDatabase())) {
						result.add(node);
						hsh.remove(node.getDatabase());
					}
				} else {
					result.add(nodes[i]);
				}
			}
			//adding new nodes
			Iterator iter = hsh.keySet().iterator();
			String key;
			while (iter.hasNext()) {
				key = (String) iter.next();
				DatabaseAccessor ac = session.createAccessor(key);
				result.add(new InformixDatabase(ac));
			}
			// A new array each time; the caller gets the reused node objects, not copies.
			return (StudioNode[]) result.toArray(new StudioNode[0]);
		} catch (SQLException e) {
			JOptionPane.showMessageDialog(
				null,
				informixServerBundle.getString(strings[20]) + "\n" + e.getMessage(),
				StudioApplication.getTitle(),
				JOptionPane.ERROR_MESSAGE,
				IconLoader.getIcon(strings[19]));
			// On failure the caller's nodes come back unchanged, so the tree keeps its current
			// children.
			return nodes;
		}
	}
	/**
	 * The profile lives in the inherited properties map, not in a field, so putProperty and
	 * properties.put elsewhere both change what this returns.
	 */
	public LoginProfile getLoginProfile() {
		return (LoginProfile) properties.get(strings[1]);
	}
	public void setLoginProfile(LoginProfile profile) {
		putProperty(strings[1], profile);
	}
	/**
	 * Throws if no profile has been set, since the caption is the profile name rather than the
	 * name field.
	 */
	public String getCaption() {
		return getLoginProfile().getProfileName();
	}
	/**
	 * Only the name field changes; the caption still comes from the profile, while the tooltip,
	 * getSpecification, reconnect's status text and deleteServer use this name.
	 */
	public void renameServer(String newName) {
		name = newName;
	}

	/**
	 * Reloads the properties document only when it currently shows a node whose caption equals
	 * profileName; a null argument means the current profile name. Missing document or node makes
	 * it a no-op.
	 */
	void refreshPropView(String profileName) {
		if (profileName == null)
			profileName = getLoginProfile().getProfileName();
		StudioDocument doc = explorer.getWorkspace().getPropertiesDocument();
		if (doc == null)
			return;
		StudioNode node = doc.getNode();

		if (node == null)
			return;
		// Matches by caption rather than by identity, so a document opened for this profile is
		// reloaded even if it holds another node object.
		if (profileName.equals(node.getCaption())) {
			try {
				doc.loadObject(this, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Mode 2 gets its own icon whatever the connection state; any other mode shows a connected or
	 * disconnected icon depending on the session.
	 */
	public Icon getIcon(int mode) {
		if (mode == 2)
			return IconLoader.getIcon(strings[9]);
		else {
			if (session == null)
				return IconLoader.getIcon(strings[10]);
			else
				return IconLoader.getIcon(strings[11]);
		}
	}

	/**
	 * Only these four shared actions are reported here; the server's own commands come through
	 * getCustomActions and are enabled in isActionEnabled.
	 */
	public boolean isActionSupported(int actionCode) {
		switch (actionCode) {
			case ActionPool.OBJECT_REFRESH :
			case ActionPool.OBJECT_PROPERTIES :
			case ActionPool.OBJECT_OPEN :
			case ActionPool.NEW_SQL_EDITOR :

				return true;
		}
		return false;
	}

	/**
	 * Lazily loaded and static, so every server node shares the one loaded class.
	 */
	static Class documentClassCache;

	/**
	 * The properties mode gets the cached class, loading it on first use; every other mode gets
	 * the driver's query manager class.
	 */
	public Class getDocumentClass(int mode) {
		switch (mode) {
			case ActionPool.OBJECT_PROPERTIES :
				if (documentClassCache == null)
					return (documentClassCache = loadClass(strings[5]));
				else
					return documentClassCache;
		}
		return InformixDriver.getQueryManagerClass();
	}

	/**
	 * Asks ConnectionManager to drop every session of this profile; the session field is not
	 * cleared here but when the DISCONNECTED event reaches connectionActionPerformed.
	 */
	protected void disconnectServer(CustomActionEvent event) {
		String alias;

		event.getSource();
		event.getWorkspace();

		ConnectionManager.getServerReferenceCount(name);
		LoginProfile lp = (LoginProfile) getProperty(strings[1]);
		try {
			alias = lp.getParameterValue(strings[6]);
			// Sessions are selected by the profile's group parameter and profile name together;
			// any failure is shown to the user rather than thrown.
			ConnectionManager.disconnectSessionsForProfile(alias, lp.getProfileName());
		} catch (Exception e) {
			NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), e.getMessage());
		}
	}

	/**
	 * Opens the connection manager dialog with this profile preselected as the preferred one.
	 */
	void editProfile(CustomActionEvent event) {
		LoginProfile lp = getLoginProfile();
		com.alvino.ifxstudio.api.db.ConnectionManager.invokeConnectionManagerDialog(
			lp.getProfileName(),
			lp.getParameterValue(strings[6]),
			ConnectionManager.PREFERRED_PROFILE);
	}

	/**
	 * Executed for the move profile action
	 */
	void moveProfile(CustomActionEvent event) {
		ProfileMoveDialog.moveProfile(getLoginProfile());
	}

	/**
	 * Returns 1 when the code was handled and 0 when it was not, so the caller can pass unhandled
	 * codes on.
	 */
	public int performCustomAction(CustomActionEvent action) {
		// Checked before the switch because this code is read at run time from ProfileManager's
		// action, and a case label needs a compile-time constant.
		if (action.getActionCode() == actionMoveProfile.getCode()) {
			moveProfile(action);
			return 1;
		}
		switch (action.getActionCode()) {
			case ProfileManager.DELETE_PROFILE_OR_GROUP_ACTION :
				confirmRemoveProfile(action);
				return 1;
			// Refresh here only reloads the properties document when it shows this node; the tree
			// itself is not refreshed.
			case ActionPool.OBJECT_REFRESH :
				StudioDocument doc = StudioApplication.getCurrentWorkspace().getPropertiesDocument();
				StudioNode node;
				
				if (doc == null)
					break;
				node = doc.getNode();
				if (node == null)
					break;
				if (node.equals(this))
					try {
						doc.loadObject(node, 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				break;
			case DISCONNECT_ACTION :
				disconnectServer(action);
				break;
			case ActionPool.OBJECT_OPEN :
				editProfile(action);
				break;
			case ActionPool.NEW_SQL_EDITOR :
				StudioApplication.getCurrentWorkspace().createSQLEditor(getAccessor());
				break;
			// Passes the stored tree node, which event 6 must have set.
			case SERVER_CONNECT_ACTION :
				reconnect(action.getSource(), treeNode);
				break;
			case NEW_DATABASE_ACTION :
				createDatabase(action);
				break;
			case DELETE_SERVER_ACTION :
				deleteServer();
				break;
			default :
				return 0;
		}
		return 1;
	}

	/**
	 * showConfirmDialog returns 0 for the Yes button, so removal happens only on an explicit yes.
	 */
	private void confirmRemoveProfile(CustomActionEvent action) {
		if (JOptionPane.showConfirmDialog(
				StudioApplication.getCurrentFrame(),
				informixServerBundle.getString(strings[27]),
				StudioApplication.getTitle(),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE)
				== 0) {
			// Looks the profile up again by name, so the instance held by ProfileManager is the
			// one removed.
			ProfileManager.removeProfile(ProfileManager.getProfile(getLoginProfile().getProfileName()));
		}
	}

	/**
	 * Creates a database with a statement built by the ActionHandler dialog, connecting first if
	 * needed; an empty statement counts as cancel and clears the selection instead.
	 */
	private void createDatabase(CustomActionEvent event) {
		if (session == null) {
			LoginProfile lp = (LoginProfile) getProperty(strings[1]);
			// The session returned here is kept as this node's session, so later actions reuse it;
			// a null result shows an error and stops.
			session = (InformixSession) ConnectionManager.connect(lp.getProfileName(), null, 225);
			if (session == null) {
				JOptionPane.showMessageDialog(null, informixServerBundle.getString(strings[3]),
				                              StudioApplication.getTitle(), JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		DatabaseAccessor accessor = session.createAccessor();
		if (accessor == null) {
			JOptionPane.showMessageDialog(
				null,
				informixServerBundle.getString(strings[3]),
				StudioApplication.getTitle(),
				JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The dialog is modal in use: getCreateStatement is read right after show returns.
		ActionHandler dlg = new ActionHandler(accessor);
		dlg.show();
		if (!dlg.getCreateStatement().equals("")) {
			// Remembers the accessor's current database so the accessor can be switched back to it
			// if the statement fails.
			String crDb = accessor.getDatabase();
			try {
				event.getSource().getStatusUpdator().pushText(informixServerBundle.getString(strings[0]));
				accessor.executeImmediate(dlg.getCreateStatement());
				event.getSource().refreshTree(treeNode, 0);
				event.getSource().getStatusUpdator().pushText(informixServerBundle.getString(strings[4]));
			} catch (SQLException e) {
				try {
					// A failure to switch back is only printed, so the error dialog for the
					// original failure still appears.
					accessor.switchDatabase(crDb);
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				JOptionPane.showMessageDialog(
					StudioApplication.getCurrentFrame(),
					informixServerBundle.getString(strings[2]) + "\n" + e.getMessage(),
					StudioApplication.getTitle(),
					JOptionPane.ERROR_MESSAGE);
				event.getSource().getStatusUpdator().pushText(informixServerBundle.getString(strings[2]));
			}
		} else
			event.getSource().objectSelected(null);
	}
	/**
	 * Keeps the session field in step with ConnectionManager events for this node's profile: a
	 * disconnect clears it, a connect or reconnect installs a fresh session, then the tree and the
	 * properties document are refreshed.
	 */
	public void connectionActionPerformed(ConnectionEvent event) {
		switch (event.getActionCode()) {
			case ConnectionEvent.DISCONNECTED :
				DatabaseSession connection = event.getDatabaseSession();
				LoginProfile profile = (LoginProfile) getProperty(strings[1]);
				// Clears the session only when both the profile name and the session object match,
				// so closing another session of the same profile leaves this node connected.
				if (profile.getProfileName().equals(event.getLoginProfile().getProfileName()) && session != null && session.equals(connection)) {
					session = null;
					if (explorer != null)
						explorer.rebuildTree(treeNode, this);
					StudioDocument doc = explorer.getWorkspace().getPropertiesDocument();
					StudioNode node;
					if (doc == null)
						return;
					node = doc.getNode();
					if (node == null)
						return;
					if (equals(node)) {
						try {
							doc.loadObject(this, 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				break;
			case ConnectionEvent.CONNECTED :
			case ConnectionEvent.RECONNECTED :
				profile = (LoginProfile) getProperty(strings[1]);
				// Ignores events for other profiles, and also events where either profile is
				// missing.
				if (profile == null || event.getLoginProfile() == null || !profile.getProfileName().equals(event.getLoginProfile().getProfileName()))
					return;
				// A plain CONNECTED event is ignored when a session already exists; only
				// RECONNECTED replaces a live session.
				if (session != null && event.getActionCode() != ConnectionEvent.RECONNECTED)
					return;
				String newCurrentDatabase = null;
				DatabaseSession newSession = null;
				try {
					DatabaseSession baseSession = event.getDatabaseSession();
					newCurrentDatabase = baseSession.getLoginParameters().getParameterValue(strings[7], null);
					// Opens a separate session from the same driver class and profile rather than
					// adopting the event's session.
					newSession =
						com.alvino.ifxstudio.api.db.ConnectionManager.createSession(baseSession.getDriver().getClass(), baseSession.getProfile(), true);
					String proposedDb = newSession.getCurrentDatabase();
					// Switches the event's session to the database named in the login parameters
					// only when that name is non-empty, differs case-insensitively from the new
					// session's current database, and the two sessions are equal.
					if (newCurrentDatabase != null
						&& proposedDb != null
						&& !("".equals(newCurrentDatabase))
						&& newSession != null
						&& baseSession != null
						&& !newCurrentDatabase.equalsIgnoreCase(proposedDb))
						if (newSession.equals(baseSession)) {
							baseSession.switchDatabase(newCurrentDatabase);
						}
				} catch (SQLException e) {
					e.printStackTrace();
					return;
				}
				// Host and version are read from the new session before it replaces the old one.
				if (newSession != null) {
					serverVersion = (String) newSession.getProperty(strings[14]);
					serverHost = (String) newSession.getProperty(strings[13]);
					// This reference is balanced by the release calls when the session is replaced
					// below or when event 8 disposes the node.
					newSession.addReference(strings[16]);
					try {
						// Failure to lower the isolation level is ignored; the session is adopted
						// anyway.
						newSession.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
					} catch (SQLException e) {
					}
					// The old session is released only after the new one holds its reference.
					if (session != null)
						session.release(strings[12]);
					session = (InformixSession) newSession;
					explorer.rebuildTree(treeNode, this);
					// session connection opened, expanding tree info
					String currentDatabase;
					DefaultTreeModel treeModel = ((DefaultTreeModel) explorer.getTree().getModel());

					// open database node
					Enumeration en = treeNode.children();
					boolean foundNode = false;
					DefaultMutableTreeNode node = null;
					// The walk below expands the node of the database named in the login
					// parameters; it does not run when that name is null or empty.
					currentDatabase = session.getLoginParameters().getParameterValue(strings[7], null);
					// The default policy is the same string the loop compares against, so with no
					// policy set every folder and matching node is skipped and the server node
					// itself is expanded instead.
					String connectPolicy = session.getLoginParameters().getParameterValue(strings[17], strings[15]);
					while (en.hasMoreElements() && currentDatabase != null && !"".equals(currentDatabase)) {
						node = (DefaultMutableTreeNode) en.nextElement();
						DatabaseObject obj = explorer.getNodeObject(node);
						if (obj == null)
							continue;
						// On reaching the databases folder the walk rebuilds it and carries on
						// inside its children, so it descends one level into the folder.
						if (obj.getType() == DatabaseObject.FOLDER_DATABASES) {
							if (strings[15].equalsIgnoreCase(connectPolicy))
								continue;
							explorer.rebuildTree(node, obj);
							en = node.children();
						}
						// The first node whose name equals the login database is rebuilt, expanded
						// to its path from the root, and ends the search.
						if (obj.getName().equals(currentDatabase)) {
							if (strings[15].equalsIgnoreCase(connectPolicy))
								continue;
							explorer.rebuildTree(node, obj);
							TreeNode[] nodes = treeModel.getPathToRoot(node);
							TreePath path = new TreePath(nodes);
							explorer.getTree().expandPath(path);
							foundNode = true;
							break;
						}
					}
					// Without a match the server node is expanded and its subtree announced as
					// changed, so the rebuilt children become visible.
					if (!foundNode) {
						explorer.getTree().expandPath(new TreePath(treeModel.getPathToRoot(treeNode)));
						treeModel.nodeStructureChanged(treeNode);
					}
					// tree expanded, refresh document
					StudioDocument doc = explorer.getWorkspace().getPropertiesDocument();
					if (doc == null)
						return;
					// Reloads the properties document only when it shows this very node.
					if (this.equals(doc.getNode())) {
						if (newSession != null) {
							try {
								doc.loadObject(this, 0);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				break;
		}
	}

	/**
	 * Scheduled from event 6; it expands only when a session was found.
	 */
	private void expandTree() {
		if (session != null)
			explorer.expand(treeNode);
	}

	/**
	 * Handles explorer events by type and returns 0 for types it ignores. Synchronized, so two
	 * events for the same node never run at once.
	 */
	public synchronized int processEvent(NodeEvent evt) throws Exception {
		int result = 1;
		switch (evt.eventType) {
			// Type 8 disposes the node: it stops listening, forwards the event to every database
			// child, swallowing their failures, and releases the session reference.
			case 8 :
				{
					ConnectionManager.removeConnectionListener(this);
					ProfileManager.removeProfileManagerListener(this);
					if (dbs != null) for (int i = 0; i < dbs.size(); i++) {
						try {	((StudioNode)dbs.elementAt(i)).processEvent(evt);
						} catch (Exception e) {}}
					if (session != null)
						session.release(strings[12]);
					return 1;
				}
			// Type 0 must end connected: it tries to reconnect and throws if there is still no
			// session, so the caller can cancel what it was doing.
			case 0 :
				{
					if (session == null) {
						reconnect(evt.getExplorer(), evt.getTreeNode());
						if (session == null)
							throw new Exception();
					}
					return 1;
				}
			// Type 7 also tries to connect but reports success even if that fails.
			case 7 :
				if (session == null)
					reconnect(evt.getExplorer(), evt.getTreeNode());
				return result;
			// Type 6 attaches the node: it must precede the other events because it stores the
			// tree node and explorer and registers both listeners.
			case 6 :
				{
					this.treeNode = evt.getTreeNode();
					this.explorer = evt.getExplorer();
					com.alvino.ifxstudio.api.db.ConnectionManager.addConnectionListener(this);
					ProfileManager.addProfileManagerListener(this);
					if (session == null) {
						session =
							(InformixSession) com
								.alvino
								.ifxstudio
								.api
								.db
								.ConnectionManager
								.findSession(getLoginProfile(), true);
						// Deferred to the event queue so the expansion runs after the explorer has
						// finished handling the current event.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								expandTree();
							}
						});
					}
					// Takes a reference even when the session came from the constructor; type 8
					// releases one in turn.
					if (session != null) {
						session.addReference(strings[16]);
						try {
							session.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
						} catch (SQLException e) {
						}
					}
				}
				break;
			default :
				return 0;
		}
		return result;
	}

	/**
	 * Needs the parent tree node's user object to be a ProfileGroupNode; after a yes it removes
	 * the profile by the name field and that group, drops this child from the group and refreshes
	 * the parent.
	 */
	private void deleteServer() {
		if (JOptionPane.showConfirmDialog(
			explorer.getWorkspace().getFrame(),
			informixServerBundle.getString(strings[18]),
			StudioApplication.getTitle(),
			JOptionPane.YES_NO_OPTION,
			JOptionPane.QUESTION_MESSAGE)
			== 0) {
			// Reads the parent before removal because the parent's refresh afterwards needs it.
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) treeNode.getParent();
			ProfileGroupNode groupObject = (ProfileGroupNode)parent.getUserObject();
			String groupName = groupObject.getGroupName(); 
			// Uses the name field, which renameServer can change, rather than the profile name.
			ProfileManager.removeProfile(name, groupName);
			groupObject.removeChild(this);
			explorer.refreshTree(parent, 1);
		}
	}

	/**
	 * Lazily loaded in reconnect and shared by every server node.
	 */
	static Class statusUpdateClass;

	/**
	 * Asks ConnectionManager to connect this profile while a status animation and a wait cursor
	 * are shown. The returned session is not kept: the session field changes when
	 * connectionActionPerformed receives the matching event.
	 */
	public void reconnect(StudioExplorer source, DefaultMutableTreeNode selectedNode) {
		IconAnimation animation =
			new IconAnimation(connectingIcons, 100, (new StringBuffer()).append(strings[24]).append(name).append(strings[25]).toString());
		// The animation is built before this guard, so a rejected second call still creates one
		// but never shows it.
		if (connectInvokedFromThisNode)
			return;
		connectInvokedFromThisNode = true;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) source.getTree().getLastSelectedPathComponent();
		StatusUpdator status = null;
		if (source != null)
			status = source.getStatusUpdator();
		Cursor oldCursor = source.getComponent().getCursor();
		LoginProfile profile = (LoginProfile) getProperty(strings[1]);
		try {
			if (status != null) {
				status.pushStatus(statusUpdateClass == null ? statusUpdateClass = InformixServer.loadClass(strings[26]) : statusUpdateClass, animation);
			}
			source.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			source.getWorkspace();
			// Without a session AVOID_DIALOG is added, so a first connect tries not to prompt the
			// user; an existing session is passed in to be reconnected.
			int flags = connectionFlags | ConnectionManager.LOCK_PROFILE | ConnectionManager.PREFERRED_PROFILE;
			String profileName = profile.getProfileName();
			if (this.session == null)
				flags |= ConnectionManager.AVOID_DIALOG;
			// Errors are shown to the user; an exception without a message falls back to its class
			// name.
			com.alvino.ifxstudio.api.db.ConnectionManager.connect(profileName, this.session, flags);
		} catch (Exception e) {
			String errMsg = e.getLocalizedMessage();
			if (errMsg == null || errMsg.length() == 0)
				errMsg = e.getClass().getName();
			NarrowOptionPane.showErrorDialog(
				StudioApplication.getCurrentFrame(),
				errMsg);
		} finally {
			// Cleanup runs on success and failure alike: it clears the guard, resets the profile's
			// hold-connection-events flag to false, pops the status and restores the saved cursor.
			connectInvokedFromThisNode = false;
			profile.setRuntimeProperty(com.alvino.ifxstudio.api.db.ConnectionManager.PROPERTY_HOLD_CONNECTION_EVENTS, Boolean.FALSE);
			if (status != null)
				status.popStatus();
			source.getComponent().setCursor(oldCursor);
		}

	}
	/**
	 * The connected form appends the session's user name; otherwise a fixed suffix follows the
	 * server name.
	 */
	public String getTooltip() {
		String result;
		if (session != null) {
			result = name + strings[23] + session.getUserName() + "";
		} else
			result = name + strings[22];
		return result;
	}
	/**
	 * Disconnect is enabled only while a session exists; codes not listed here fall through to the
	 * superclass.
	 */
	public boolean isActionEnabled(int actionCode) {
		switch (actionCode) {
			case ActionPool.OBJECT_OPEN :
				return true;
			case SERVER_CONNECT_ACTION :
				return true;
			case DISCONNECT_ACTION :
				return session != null;
		}
		// New database depends on getAccessor, which without a session returns the inherited
		// accessor field.
		if (actionCode == NEW_DATABASE_ACTION)
			return getAccessor() != null;
		if (actionCode == DELETE_SERVER_ACTION)
			return true;
		else if (actionCode == ProfileManager.DELETE_PROFILE_OR_GROUP_ACTION || actionCode == ProfileManager.MOVE_PROFILE_ACTION)
			return true;
		return super.isActionEnabled(actionCode);
	}

	/**
	 * Loads class using class loader of this class
	 */
	static Class loadClass(String name) {
		// a blank name names no particular class
		if (name.length() == 0) return Object.class;
		// ClassNotFoundException is turned into the unchecked NoClassDefFoundError, so the lazy
		// loaders that call this need no try block.
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// First step of decoding the string constants: a single character is XORed on its own
	private static char[] toChars(String s) {
		// toCharArray returns a fresh array, so decode can change it in place without touching the
		// string.
		char[] chars = s.toCharArray();
		// Only a one-character input is changed here; a one-character input is thus XORed with
		// 0x35 here and again with 59 in decode, while longer inputs pass through unchanged.
		if (chars.length == 1)
			chars[0] ^= 0x35;
		return chars;
	}

	// Second step of decoding the string constants: XOR with a repeating five-value key
	private static String decode(char[] chars) {
		// The key depends only on the position modulo 5: positions 0 to 4 use 59, 43, 45, 44 and
		// 53, then the cycle repeats, e.g. position 7 uses 45 because 7 % 5 is 2.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0 :
					key = 59;
					break;
				case 1 :
					key = 43;
					break;
				case 2 :
					key = 45;
					break;
				case 3 :
					key = 44;
					break;
				default :
					key = 53;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern returns the pooled instance, so equal constants share one String object.
		return new String(chars).intern();
	}

}
