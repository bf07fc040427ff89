/*
 * Represents a node that lists dbspaces in a studio explorer tree for one server session.
 * getInstance keeps one cached instance per server and profile name pair. Children are loaded
 * through DbSpaceChecker when the node is built, and again on refresh, after the editor closes or
 * after a successful create. If loading fails with an SQL error, the children become an empty
 * array. The open and create custom actions show modal dialogs and then post a tree refresh to the
 * Swing event thread, while node events attach and detach the tree node and explorer that this
 * node keeps.
 */
package com.alvino.servermanager.nodes;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseSession;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeEvent;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.servermanager.IconLoader2;
import com.alvino.servermanager.ServerManagerModule;
import com.alvino.servermanager.ids11.dbspace.DbSpaceChecker;
import com.alvino.servermanager.ids11.dbspace.ui.DbSpaceEditDialog;
import com.alvino.servermanager.ids11.dbspace.ui.DbSpaceType;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

public class DbSpaceNode2 extends BasicDatabaseObject {

	private DatabaseObject[] children;
	private boolean expanded;
	private double load;
	private long lastRefreshTime;
	private DefaultMutableTreeNode treeNode;
	private StudioExplorer explorer;
	/**
	 * Built once when the class loads, and read by index everywhere below, so reordering entries
	 * changes captions, property names, class names and messages.
	 */
	private static String[] strings = {
			decode(xorChars("")),
			decode(xorChars("")),
			decode(xorChars("")),
			decode(xorChars("")),
			decode(xorChars("")),
			decode(xorChars("")),
			decode(xorChars("")),
			decode(xorChars("")),
			decode(xorChars("")),
			decode(xorChars("")),
			decode(xorChars("")),
			decode(xorChars("")),
			decode(xorChars("")),
			decode(xorChars("")),
			decode(xorChars("")),
			decode(xorChars("")),
			decode(xorChars("")) };
	private static Icon defaultIcon = IconLoader2.getIcon(decode(xorChars("")));//$NON-NLS-1$
	private static Icon alternateIcon = IconLoader2.getIcon(decode(xorChars("")));//$NON-NLS-1$

	/* Supported actions */
	private static final int OPEN_ACTION_CODE = 71991;
	/**
	 * Uses strings, which is declared earlier; static fields are set up in declaration order, so
	 * moving this above the table would throw during class loading.
	 */
	private static StudioAction openAction = new StudioAction(OPEN_ACTION_CODE,
			strings[13],
			strings[10], //$NON-NLS-1$
			strings[12], //$NON-NLS-1$
			IconLoader2.getIcon(strings[14]),//$NON-NLS-1$
			(KeyStroke) null);

	/* Supported actions */
	private static final int CREATE_ACTION_CODE = 71992;
	private static StudioAction createAction = new StudioAction(CREATE_ACTION_CODE,
			strings[16], //$NON-NLS-1$
			strings[11], //$NON-NLS-1$
			null,
			IconLoader.getIcon(strings[15]), //$NON-NLS-1$
			(KeyStroke) null);

	/**
	 * Shared by every node, and getCustomActions hands out this array itself rather than a copy.
	 */
	static StudioAction[] customActions = new StudioAction[] {
			openAction,
			createAction
	};

	/**
	 * Cache for getInstance, keyed by server name followed by profile name; a stale entry is
	 * replaced, never removed.
	 */
	private static Map instances = new HashMap();

	/* Lazily resolved classes */
	static Class loggerClass;
	/**
	 * Resolved on first use by getDocumentClass and then reused for every docType.
	 */
	static Class documentClass;

	/**
	 * Constructor
	 */
	private DbSpaceNode2(DatabaseAccessor accessor) {
		// Private: nodes are created only through getInstance, which caches them.
		super(accessor, null, strings[4]);//$NON-NLS-1$
		putProperty(strings[2],//$NON-NLS-1$
				strings[3] + accessor.getSession().getServerName());//$NON-NLS-1$
		// Children are loaded eagerly, so a new node already holds its dbspace list or an empty
		// array.
		loadChildren();
	}

	/**
	 * @see com.alvino.ifxstudio.api.db.DatabaseObject#getTypeDescription()
	 */
	public String getTypeDescription() {
		return strings[1];//$NON-NLS-1$
	}

	public boolean allowsChildren() {
		return true;
	}

	public String getCaption() {
		return strings[4];//$NON-NLS-1$
	}

	public StudioNode[] getChildren(boolean refresh) {

		Map serverMap = (Map) StudioApplication.getProperty(strings[5]);//$NON-NLS-1$

		// Each call records this node's accessor in the shared server map under the module
		// instance.
		serverMap.put(ServerManagerModule.instance, accessor);

		StudioAction action = (StudioAction) StudioApplication.getProperty(strings[6] + ServerManagerModule.instance//$NON-NLS-1$
				.toString());

		try {

			// If no action is registered under that key, this call throws and the method returns
			// null, so the node shows no children.
			action.getCode();

		} catch (Exception ex) {

			return null;

		}

		// Without refresh, the list loads only when none is held yet and SessionNode.disabled is
		// false; with refresh, it is always reloaded.
		if (!refresh) {

			if (children == null && !SessionNode.disabled) {
				loadChildren();
			}

		} else {

			loadChildren();

		}

		return children;

	}

	public void loadChildren() {

		try {

			// The list and the node info are both fetched through the checker for this node's
			// accessor; if loading throws, updateNodeInfo is skipped.
			children = DbSpaceChecker.getInstance(getAccessor()).loadDbSpaces(this);
			DbSpaceChecker.getInstance(getAccessor()).updateNodeInfo(this);

		} catch (SQLException ex) {

			// An empty array, not null, lets getChildren return a usable result after an SQL
			// failure.
			children = new DatabaseObject[0];
			ex.printStackTrace();

			// The logger class is resolved only once and shared with performCustomAction.
			if (loggerClass == null) {
				loggerClass = loadClass(strings[8]);
			}
			Logger.getLogger(loggerClass).error(ex);

		}

	}

	/**
	 * @see com.alvino.ifxstudio.api.explorer.StudioNode#getIcon()
	 */
	public Icon getIcon() {

		return getIcon(0);

	}

	public StudioAction[] getCustomActions() {

		return customActions;

	}

	public Class getDocumentClass(int docType) {

		if (documentClass == null) {
			documentClass = loadClass(strings[0]);
		}
		return documentClass;

	}

	/**
	 * @see com.alvino.ifxstudio.api.explorer.StudioNode#getIcon(int)
	 */
	public Icon getIcon(int state) {

		// Only state 2 selects the alternate icon; every other state, including the 0 passed by
		// getIcon(), gets the default.
		if (state == 2) {
			return alternateIcon;
		}

		return defaultIcon;

	}

	public void setExpanded(boolean expanded) {

		this.expanded = expanded;

	}

	public void setLoad(double load) {

		this.load = load;

	}

	public void setLastRefreshTime(long lastRefreshTime) {

		this.lastRefreshTime = lastRefreshTime;

	}

	public boolean isExpanded() {

		return expanded;

	}

	public double getLoad() {

		return load;

	}

	public long getLastRefreshTime() {

		return lastRefreshTime;

	}

	/**
	 * @see com.alvino.ifxstudio.api.db.DatabaseObject#isActionSupported(int)
	 */
	public boolean isActionSupported(int actionCode) {
		// OBJECT_REFRESH and OBJECT_PROPERTIES fall through to the two custom codes, so all four
		// return true.
		switch (actionCode) {
			case ActionPool.OBJECT_REFRESH:
			case ActionPool.OBJECT_PROPERTIES:
				/* Do not forget to handle custom actions */
			case OPEN_ACTION_CODE:
			case CREATE_ACTION_CODE:
				return true;
		}
		return false;
	}

	public int performCustomAction(CustomActionEvent event) {

		// Returns 1 when one of the three codes is handled and 0 otherwise.
		if (event.getActionCode() == OPEN_ACTION_CODE) {

			openEditor();

			return 1;

		} else

		if (event.getActionCode() == ActionPool.OBJECT_REFRESH) {

			refreshView();

			return 1;

		} else

		if (event.getActionCode() == CREATE_ACTION_CODE) {

			DbSpaceType dbSpaceTypeGUI = new DbSpaceType();

			dbSpaceTypeGUI.pack();

			dbSpaceTypeGUI.setLocationRelativeTo(StudioApplication.getCurrentFrame());
			// Because the dialog is modal, setVisible blocks until it closes, and only then is the
			// selected type read.
			dbSpaceTypeGUI.setModal(true);
			dbSpaceTypeGUI.setVisible(true);

			String dbSpaceType = dbSpaceTypeGUI.getSelectedType();

			// A null selection means the dialog ended without a type, so nothing is created, but
			// the action still counts as handled.
			if (dbSpaceType != null) {

				DbSpaceChecker dbSpaceChecker = DbSpaceChecker.getInstance(getAccessor());

				try {

					dbSpaceChecker.createDbSpace(dbSpaceType);
					NarrowOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), strings[9]);
					refreshView();

				} catch (Exception ex) {

					if (loggerClass == null) {
						loggerClass = loadClass(strings[8]);
					}
					Logger.getLogger(loggerClass).error(ex);
					// The failure is logged, and the error dialog shows a prefix from strings[7]
					// followed by the exception message.
					NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), strings[7] + ex.getMessage());

				}

			}

			return 1;

		}

		return 0;

	}

	/**
	 * The modal editor blocks until it closes, so the reload and the refresh both see any changes
	 * made in it.
	 */
	public void openEditor() {

		/* Create a new editor dialog and attach to this node */
		DbSpaceEditDialog dbSpaceEditDialog = new DbSpaceEditDialog(this);

		/* Position the dialog relative to the main frame */
		dbSpaceEditDialog.setLocationRelativeTo(StudioApplication.getCurrentFrame());

		/* Make the editor dialog modal */
		dbSpaceEditDialog.setModal(true);

		/* Show editor dialog */
		dbSpaceEditDialog.setVisible(true);

		/* Reload the children of this node */
		loadChildren();

		/* Update the GUI of this node */
		refreshView();

	}

	public void refreshView() {

		// Queued on the Swing event thread, so this returns at once and the tree update happens
		// later.
		SwingUtilities.invokeLater(new TreeExpandRunnable(this));

	}

	/**
	 * @see com.alvino.ifxstudio.api.db.DatabaseObject#processEvent(com.alvino.ifxstudio.api.explorer.NodeEvent)
	 */
	public int processEvent(NodeEvent event) {

		// Event type 6 stores the tree node and explorer, type 8 clears them, and every event
		// returns 0.
		if (event.getEventType() == 6) {

			this.treeNode = event.getTreeNode();

			this.explorer = event.getExplorer();

		} else

		if (event.getEventType() == 8) {

			this.treeNode = null;

			this.explorer = null;

		}

		return 0;

	}

	/**
	 * A cached node is reused only while its own session is both alive and connected; otherwise a
	 * new node is built and takes its place under the same key.
	 */
	public static DbSpaceNode2 getInstance(DatabaseAccessor accessor) {

		/* Reference to the node instance */
		DbSpaceNode2 node;

		/* Generates a key for the map */
		String sessionKey = accessor.getSession().getServerName() + "" + accessor.getSession().getProfileName();//$NON-NLS-1$

		/* Lookup the map for a node instance */
		node = (DbSpaceNode2) instances.get(sessionKey);

		/* If found ... */
		if (node != null) {

			/* Reference an instance of DatabaseSession */
			DatabaseSession session = node.getAccessor().getSession();

			/* If still valid ... */
			if (session.isAlive() && node.getAccessor().getSession().isConnected()) {

				/* Return the node */
				return node;

			}

		}

		/* Otherwise, create a new node instance */
		node = new DbSpaceNode2(accessor);

		/* And cache the instance */
		instances.put(sessionKey, node);

		/* Return the node */
		return node;

	}

	/**
	 * Rethrows a missing class as NoClassDefFoundError, which is an Error and so escapes catch
	 * (Exception) blocks.
	 */
	static Class loadClass(String className) {
		// a blank name names no particular class
		if (className.length() == 0) return Object.class;

		try {

			return Class.forName(className);

		} catch (ClassNotFoundException ex) {

			throw new NoClassDefFoundError(ex.getMessage());

		}

	}

	/**
	 * Returns null before a type 6 event arrives or after a type 8 event.
	 */
	static DefaultMutableTreeNode getTreeNode(DbSpaceNode2 node) {

		return node.treeNode;

	}

	/**
	 * Returns null before a type 6 event arrives or after a type 8 event.
	 */
	static StudioExplorer getExplorer(DbSpaceNode2 node) {

		return node.explorer;

	}

	/* First step of the string decoding: single characters get an extra XOR */
	private static char[] xorChars(String src) {
		char[] chars = src.toCharArray();
		// Only a one-character input gets this extra XOR with 0x59 before decode.
		if (chars.length == 1) {
			chars[0] ^= 0x59;
		}
		return chars;
	}

	/* Second step of the string decoding: XOR with a repeating five-value key */
	private static String decode(char[] encrypted) {
		int i = 0;
		while (i < encrypted.length) {
			int keyChar;
			// The key cycles with position, for example index 7 gives 7 % 5 = 2 and key 61, and
			// index 10 gives 0 and key 33.
			switch (i % 5) {
				case 0:
					keyChar = 33;
					break;
				case 1:
					keyChar = 91;
					break;
				case 2:
					keyChar = 61;
					break;
				case 3:
					keyChar = 83;
					break;
				default:
					keyChar = 89;
					break;
			}
			encrypted[i] ^= keyChar;
			i++;
		}
		// The array is changed in place; intern makes equal decoded strings share one instance.
		return new String(encrypted).intern();
	}
}
