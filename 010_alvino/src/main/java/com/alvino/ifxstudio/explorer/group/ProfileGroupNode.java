/*
 * Supplies an explorer tree node that lists login profiles. It works either as the top-level node,
 * which also holds one child node per server group, or as one of those group nodes, which lists
 * only its own group's profiles. Children are built lazily by loadChildren from ProfileManager and
 * cached in a Vector. A processEvent call with type 6 has to come first, since it stores the
 * explorer and tree node and registers the node as a profile and connection listener, and later
 * callbacks use those fields. Profile events then add, remove or move children in place and redraw
 * the tree, and connection events reload the properties view; type 8 unregisters the listeners and
 * is passed on to every child.
 */
package com.alvino.ifxstudio.explorer.group;

import com.alvino.ifxstudio.ActionController2;
import com.alvino.ifxstudio.ToolbarController;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.ConnectionEvent;
import com.alvino.ifxstudio.api.db.ConnectionListener;
import com.alvino.ifxstudio.api.db.ConnectionManager;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.ProfileActionEvent;
import com.alvino.ifxstudio.api.db.ProfileManager;
import com.alvino.ifxstudio.api.db.ProfileManagerListener;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeEvent;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.explorer.StudioNodeFilter;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.informix.dbobjects.InformixServer;
import com.alvino.ifxstudio.options.ExplorerOptions;
import com.alvino.ifxstudio.util.IconLoader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Explorer node listing the login profiles, either at the top level or for a
 * single server group.
 */
public class ProfileGroupNode implements StudioNode, ConnectionListener, ProfileManagerListener
{
	/**
	 * Resolved once at class load, from a bundle name built by decodeString, and shared by every
	 * instance for labels, tooltips and messages.
	 */
	static ResourceBundle bundle = ResourceBundle
			.getBundle(decodeString(decodeChars("")));
	/**
	 * ACTION_NEW_GROUP is the code of both newGroupAction and newGroupMenuAction, so either one
	 * reaches the same branch of performCustomAction.
	 */
	public static final int ACTION_NEW_GROUP = 1017;
	public static final int ACTION_RENAME_GROUP = 1018;
	public static final int ACTION_DELETE_GROUP = 1019;
	static final StudioAction newGroupAction;

	static final StudioAction newGroupMenuAction;

	static final StudioAction renameGroupAction;

	static final StudioAction deleteGroupAction;

	static final StudioAction openAction = ActionPool.objectOpen;

	static final StudioAction[] defaultActions;

	static final StudioAction[] groupActions;

	/**
	 * Stays "" for the top-level node. Handlers compare it against a profile's group parameter,
	 * and several of them first turn a null parameter into "" so that ungrouped profiles match the
	 * top-level node.
	 */
	String groupName = "";

	/**
	 * Null means the children have not been loaded yet. Several profile handlers create the Vector
	 * on demand, so an event can add a child before the first load.
	 */
	Vector children;

	StudioExplorer explorer;

	HashMap properties = new HashMap(10);

	DefaultMutableTreeNode treeNode;

	StudioAction[] customActions = null;

	boolean isGroup = false;

	/**
	 * Set only by refresh with strength 2; it makes the next loadChildren detach and throw away
	 * the current children instead of merging into them.
	 */
	private boolean needsRefresh = false;

	/**
	 * Caches the class returned for OBJECT_PROPERTIES, so loadClass runs at most once per
	 * successful lookup.
	 */
	static Class documentClass;
	/**
	 * Entries are read by index throughout the class. This field must stay above the static block,
	 * because static initializers run in textual order and the block would otherwise read a null
	 * array.
	 */
	private static String[] encodedStrings =
	{
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")), };

	/**
	 * Builds the shared actions once. Every node of this type hands out the same StudioAction
	 * objects rather than its own copies.
	 */
	static
	{
		newGroupAction = new StudioAction(ACTION_NEW_GROUP,
				bundle.getString(encodedStrings[21]),
				bundle.getString(encodedStrings[23]),
				encodedStrings[19], IconLoader.getIcon(encodedStrings[17]),
				(KeyStroke) null);
		// Same code, help text and icon as newGroupAction; only the label keys differ, with one
		// key used for both label and tooltip.
		newGroupMenuAction = new StudioAction(ACTION_NEW_GROUP,
				bundle.getString(encodedStrings[20]),
				bundle.getString(encodedStrings[20]),
				encodedStrings[19], IconLoader.getIcon(encodedStrings[17]),
				(KeyStroke) null);
		renameGroupAction = new StudioAction(ACTION_RENAME_GROUP,
				bundle.getString(encodedStrings[24]),
				bundle.getString(encodedStrings[22]),
				encodedStrings[19], IconLoader.getIcon(encodedStrings[18]),
				(KeyStroke) null);
		// The delete action is the instance held by ProfileManager, so the setForToolbar(false)
		// call below changes that shared object.
		deleteGroupAction = ProfileManager.actionDeleteGroupProfile;
		// Top-level nodes offer group creation, rename, profile export and import, and
		// disconnect-all; group nodes get only the two actions in groupActions.
		defaultActions = new StudioAction[]
		{ newGroupAction, renameGroupAction, ActionPool.profilesExport,
				ActionPool.profilesImport, ActionPool.disconnectAll };
		groupActions = new StudioAction[]
		{ newGroupAction, deleteGroupAction };
		deleteGroupAction.setForToolbar(false);
	}

	/**
	 * Builds the top-level node and stores a four-entry string array under a fixed property key.
	 */
	public ProfileGroupNode()
	{
		customActions = defaultActions;
		groupName = "";
		putProperty(encodedStrings[11], new String[]
		{ encodedStrings[7], encodedStrings[9], encodedStrings[12],
				encodedStrings[10], });
	}

	public ProfileGroupNode(String groupName)
	{
		// Runs the top-level constructor first so the property is set, then replaces the action
		// set and name with the group's values.
		this();
		this.isGroup = true;
		this.customActions = groupActions;
		this.groupName = groupName;
	}

	public String getGroupName()
	{
		return groupName;
	}

	public int getNodeType()
	{
		return 109;
	}

	public String getLabel()
	{
		return bundle.getString(encodedStrings[4]);
	}

	public String getDescription()
	{
		return bundle.getString(encodedStrings[5]);
	}

	public String getSpecification()
	{
		return bundle.getString(encodedStrings[5]);
	}

	public StudioAction[] getCustomActions()
	{
		return customActions;
	}

	public boolean allowsChildren()
	{
		return true;
	}

	/**
	 * Takes a node out of the children of the group.
	 */
	public void removeNode(StudioNode node)
	{
		if (children != null)
			children.remove(node);
	}

	public StudioNode[] getChildren(boolean reload)
	{
		return loadChildren(reload);
	}

	/**
	 * Returns the cached children when they exist and reload is false. Otherwise it merges
	 * ProfileManager's current profiles (and, at the top level, group nodes) into the Vector,
	 * adding only captions not already present. The result is a fresh array sorted with
	 * CaptionComparator; the Vector's own order is left as is.
	 */
	protected StudioNode[] loadChildren(boolean reload)
	{
		if (children != null && !reload)
		{
			StudioNode[] result = (StudioNode[]) children
					.toArray(new StudioNode[children.size()]);
			Arrays.sort(result, new CaptionComparator());
			return result;
		}
		// A brand-new Vector is created only on first load or after refresh strength 2. A plain
		// reload keeps existing children, so entries ProfileManager no longer reports stay in the
		// list.
		if (children == null || needsRefresh)
		{
			if (children != null)
			{
				// disconnect the old children before they are replaced
				for (int i = 0; i < children.size(); i++)
				{
					StudioNode node = (StudioNode) children.elementAt(i);
					try
					{
						// Each old child gets a type 8 event so it drops its own listeners before
						// it is discarded. A failure is printed and does not stop the loop.
						node.processEvent(new NodeEvent(explorer, 8));
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			children = new Vector(10);
		}
		needsRefresh = false;
		if (!isGroup)
		{
			// Group nodes go in before profiles, so a profile whose name equals a group caption is
			// treated as already present and skipped.
			loadServerGroups();
		}
		// The top-level node asks for a null group rather than its own "" name.
		String group = isGroup ? groupName : null;
		LoginProfile[] profs = ProfileManager.getProfilesForGroup(group);
		for (int i = 0; i < profs.length; i++)
		{
			boolean exists = false;

			for (int j = 0; j < children.size(); j++)
			{
				exists = ((StudioNode) children.get(j)).getCaption()
						.equals(profs[i].getProfileName());
				if (exists)
				{
					break;
				}
			}
			if (!exists)
			{
				// A profile with no node is left out without error.
				StudioNode node = profs[i].getStudioNode();
				if (node != null)
				{
					children.add(node);
				}
			}
		}
		StudioNode[] result = (StudioNode[]) children
				.toArray(new StudioNode[children.size()]);
		Arrays.sort(result, new CaptionComparator());
		return result;
	}

	public boolean isActionEnabled(int actionId)
	{
		return true;
	}

	/**
	 * Works like loadChildren but adds one InformixServer per name from
	 * ProfileManager.getServerList, matches existing children through their DatabaseObject name,
	 * and returns the Vector's order unsorted.
	 */
	protected StudioNode[] loadServerChildren(boolean reload)
	{
		if (children != null && !reload)
		{
			return (StudioNode[]) children
					.toArray(new StudioNode[children.size()]);
		}
		if (children == null || needsRefresh)
		{
			children = new Vector(10);
		}
		needsRefresh = false;
		if (!isGroup)
		{
			loadServerGroups();
		}
		String[] servers = ProfileManager.getServerList(groupName);
		for (int i = 0; i < servers.length; i++)
		{
			boolean exists = false;

			for (int j = 0; j < children.size(); j++)
			{
				exists = ((DatabaseObject) children.get(j)).getName().equals(
						servers[i]);
				if (exists)
				{
					break;
				}
			}
			if (!exists)
			{
				InformixServer server = new InformixServer(null, servers[i]);
				children.add(server);
			}
		}
		return (StudioNode[]) children
				.toArray(new StudioNode[children.size()]);
	}

	/**
	 * Returns the first child whose caption equals the argument, or null when nothing matches or
	 * the children are not loaded. The argument must not be null only if a caption can be null,
	 * since equals is called on each caption.
	 */
	private StudioNode findChildByCaption(String caption)
	{

		if (children == null)
		{
			return null;
		}
		for (int i = 0; i < children.size(); i++)
		{
			String nodeCaption = ((StudioNode) children.elementAt(i))
					.getCaption();
			if (nodeCaption.equals(caption))
			{
				return (StudioNode) children.elementAt(i);
			}
		}
		return null;
	}

	private void loadServerGroups()
	{
		// Does nothing when ProfileManager reports no groups. Otherwise it appends a group node
		// for each group name whose caption is not yet among the children.
		String[] groups = ProfileManager.getServerGroups();
		if (groups == null || groups.length == 0)
		{
			return;
		}
		for (int i = 0; i < groups.length; i++)
		{
			boolean exists = false;

			for (int j = 0, length = children.size(); j < length; j++)
			{
				exists = ((StudioNode) children.get(j)).getCaption()
						.equals(groups[i]);
				if (exists)
				{
					break;
				}
			}
			if (!exists)
			{
				ProfileGroupNode child = new ProfileGroupNode(groups[i]);
				// Each new group node stores itself under this property key; case 1014 of
				// profileActionPerfomed does the same.
				child.putProperty(encodedStrings[7], child);
				children.add(child);
			}
		}
	}

	public String getCaption()
	{
		if (!isGroup)
		{
			// The top-level caption depends on the showProfiles option: it is a fixed string when
			// the option is on and a bundle text when it is off.
			return ExplorerOptions.showProfiles.boolValue() ? encodedStrings[16]
					: bundle.getString(encodedStrings[15]);
		}
		return groupName;
	}

	public Icon getIcon(int size)
	{
		// Size 2 and every other size each pick one icon for group nodes and another for the
		// top-level node.
		if (size == 2)
		{
			if (this.isGroup)
			{
				return IconLoader.getIcon(encodedStrings[0]);
			}
			return IconLoader.getIcon(encodedStrings[2]);
		}
		if (this.isGroup)
		{
			return IconLoader.getIcon(encodedStrings[3]);
		}
		return IconLoader.getIcon(encodedStrings[1]);
	}

	public boolean isActionSupported(int actionCode)
	{
		switch (actionCode)
		{
		case ActionPool.OBJECT_REFRESH:
		case ActionPool.OBJECT_PROPERTIES:
			return true;
		case ActionPool.OBJECT_OPEN:
			// Only group nodes accept OBJECT_OPEN; refresh and properties are accepted by both
			// kinds.
			return this.isGroup;
		}
		return false;
	}

	public Class getDocumentClass(int actionCode)
	{
		switch (actionCode)
		{
		case ActionPool.OBJECT_PROPERTIES:
			// Assigns the cache inside the expression, so only the first call runs loadClass.
			return (documentClass != null) ? documentClass
					: (documentClass = loadClass(encodedStrings[14]));
		default:
			return null;
		}
	}

	/**
	 * Returns 1 once a branch has handled the action and 0 for codes this node does not know. The
	 * explorer field must already be set by event type 6.
	 */
	public int performCustomAction(CustomActionEvent cEvent)
	{
		if (cEvent.getActionCode() == ACTION_NEW_GROUP)
		{
			showConnectionDialog(explorer);
			return 1;
		}
		if (cEvent.getActionCode() == ACTION_RENAME_GROUP)
		{
			renameGroup(explorer);
			explorer.expand(treeNode);
			return 1;
		}
		if (cEvent.getActionCode() == ActionPool.PROFILES_EXPORT)
		{
			exportProfiles();
			return 1;
		}
		if (cEvent.getActionCode() == ActionPool.PROFILES_IMPORT)
		{
			importProfiles();
			return 1;
		}
		if (cEvent.getActionCode() == ActionPool.DISCONNECT_ALL)
		{
			disconnectAll();
			return 1;
		}
		// The delete code comes from ProfileManager's action rather than a constant here, so it is
		// compared through getCode.
		if (cEvent.getActionCode() == deleteGroupAction.getCode())
		{
			deleteGroup(explorer);
			return 1;
		}
		if (cEvent.getActionCode() == ActionPool.OBJECT_OPEN)
		{
			ToolbarController.refreshToolbar();
			return 1;
		}
		return 0;
	}

	public int processEvent(NodeEvent nodeEvent)
	{
		switch (nodeEvent.eventType)
		{
		case 0:
			return 1;
		// With no children, a group node just reports success, while the top-level node opens the
		// connection dialog so the user can create a first profile.
		case 7:
			StudioNode[] nodes = getChildren(false);
			int result = nodes != null ? nodes.length : 0;
			if (result != 0)
			{
				return 1;
			}
			else
			{
				if (isGroup)
				{
					return 1;
				}
				else
				{
					showConnectionDialog(nodeEvent.getExplorer());
				}
			}
			return 1;
		case 6:
			// Must arrive before any profile or connection callback, because those callbacks use
			// explorer and treeNode.
			explorer = nodeEvent.getExplorer();
			treeNode = nodeEvent.getTreeNode();
			ProfileManager.addProfileManagerListener(this);
			ConnectionManager.addConnectionListener(this);
			return 1;
		case 8:
			// Listeners are removed before children are notified. The same event object is passed
			// on, and exceptions are swallowed so one failing child does not stop the others.
			ProfileManager.removeProfileManagerListener(this);
			ConnectionManager.removeConnectionListener(this);
			if (children != null)
			{
				for (int i = 0; i < children.size(); i++)
				{
					try
					{
						StudioNode childNode = (StudioNode) children
								.elementAt(i);
						childNode.processEvent(nodeEvent);
					}
					catch (Exception e)
					{
					}
				}
			}
			return 1;
		}
		return 0;
	}

	private void renameGroup(StudioExplorer explorer)
	{
		ToolbarController.refreshToolbar();
	}

	private void deleteGroup(StudioExplorer explorer)
	{
		// Nothing is deleted unless something is selected in the explorer tree.
		TreePath root = explorer.getTree().getSelectionPath();
		if (root == null)
		{
			return;
		}
		// OK_OPTION has the same value as YES_OPTION, so only a Yes answer continues; No or
		// closing the dialog returns.
		if (JOptionPane.showConfirmDialog(explorer.getWorkspace().getFrame(),
				bundle.getString(encodedStrings[8]),
				StudioApplication.getTitle(), JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION)
		{
			return;
		}
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) root
				.getLastPathComponent();
		ProfileManager.deleteServerGroup(groupName);
		ProfileManager.removeProfile("", groupName);
	}

	private void showConnectionDialog(StudioExplorer explorer)
	{
		// The dialog gets this node's group name, which is "" for the top-level node.
		ConnectionManager.invokeConnectionManagerDialog(null, groupName, ConnectionManager.BLANK_FIELDS);
	}

	/**
	 * Reloads the properties view when a connection is modified or when an
	 * added profile is a child of this node, and expands this node when the
	 * added profile belongs to its group.
	 */
	public void connectionActionPerformed(ConnectionEvent e)
	{
		LoginProfile origProfile = null;
		if (e.getActionCode() == ConnectionEvent.DISCONNECTED)
		{
			refreshProperties();
			return;
		}
		if (e.getActionCode() != ConnectionEvent.CONNECTED)
		{
			return;
		}
		// Only CONNECTED events with a profile go further; DISCONNECTED just reloads properties
		// and every other code is ignored.
		origProfile = e.getLoginProfile();
		if (origProfile == null)
		{
			return;
		}
		LoginProfile profile = origProfile;
		if (findChildByCaption(profile.getProfileName()) != null)
		{
			refreshProperties();
		}
		// Unlike the profile handlers, this does not map a null parameter to "", so a profile with
		// no group parameter never expands the top-level node.
		if (!groupName.equals(profile.getParameterValue(encodedStrings[6])))
		{
			return;
		}
		explorer.expand(treeNode);
	}

	/**
	 * Returns the property stored under the given key.
	 */
	public Object getProperty(Object property)
	{
		return properties.get(property);
	}

	/**
	 * Puts a property so that it may be retrived via the getProperty method.
	 * 
	 * 
	 */
	public void putProperty(Object key, Object value)
	{
		properties.put(key, value);
	}

	/**
	 * Dispatches on the event code. Each branch first checks isGroup or compares groupName with
	 * the profile's group, so the top-level node and each group node react only to their own share
	 * of events.
	 */
	public void profileActionPerfomed(ProfileActionEvent e)
	{
		switch (e.getActionCode())
		{
		case 1013:
		{
			// drops the child node named after the event's group
			if (isGroup)
			{
				return;
			}
			StudioNode child = findChildByCaption(e.getProfileGroup());
			if (child == null)
			{
				return;
			}
			try
			{
				// The child is detached before it is dropped from the Vector, and the tree and
				// properties view are refreshed afterwards.
				child.processEvent(new NodeEvent(explorer, 8));
			}
			catch (Exception e1)
			{
			}
			if (children == null)
			{
				return;
			}
			removeChild(child);
			explorer.refreshTree(treeNode, 1);
			refreshProperties();
			return;
		}
		case 1011:
		{
			// Only the first profile of the event is used. A missing group parameter counts as "",
			// which matches the top-level node.
			String group = e.getLoginProfiles()[0]
					.getParameterValue(encodedStrings[6]);
			group = group == null ? "" : group;
			if (!this.groupName
					.equals(group))
			{
				return;
			}
			StudioNode result = e.getLoginProfiles()[0].getStudioNode();
			StudioNode node = result;
			if (children == null)
			{
				children = new Vector(10);
			}
			if (children == null)
			{
				break;
			}
			boolean exists = false;
			for (int i = 0; i < children.size(); i++)
			{
				StudioNode child = (StudioNode) children.elementAt(i);
				// The node from getStudioNode must be non-null here, since its caption is read;
				// loadChildren, by contrast, skips null nodes.
				exists = child.getCaption().equals(node.getCaption());
				if (exists)
				{
					break;
				}
			}
			if (exists)
			{
				return;
			}
			children.add(node);
			explorer.refreshTree(treeNode, 1);
			refreshProperties();
			break;
		}
		case 1014:
		{
			if (this.isGroup)
			{
				break;
			}
			String group = e.getProfileGroup();
			ProfileGroupNode groupNode = new ProfileGroupNode(group);
			groupNode.putProperty(encodedStrings[7],
					groupNode);
			if (children == null)
			{
				children = new Vector(10);
			}
			if (children == null)
			{
				return;
			}
			boolean exists = false;
			// Inserts the group node before the first child that is not a group. For example, with
			// children [G1, G2, P1] it goes in at index 2. When every child is a group, or there
			// are none, it is appended.
			for (int i = 0, count = children.size(); i < count; i++)
			{
				StudioNode child = (StudioNode) children.elementAt(i);
				if (child instanceof ProfileGroupNode)
				{
					continue;
				}
				// group nodes are kept ahead of the other children
				children.insertElementAt(groupNode, i);
				exists = true;
				break;
			}
			if (!exists)
			{
				// insert at end
				children.insertElementAt(groupNode, children.size());
			}
			explorer.refreshTree(treeNode, 1);
			refreshProperties();
			break;
		}
		case 1016:
		{
			if (isGroup)
			{
				return;
			}
			if (children != null)
			{
				for (int i = 0; i < children.size(); i++)
				{
					try
					{
						((StudioNode) children.elementAt(i))
								.processEvent(new NodeEvent(explorer, 8));
					}
					catch (Exception ex)
					{
					}
				}
			}
			// After all children are detached, strength 2 rebuilds the list through loadChildren.
			refresh(null, 2);
			explorer.refreshTree(treeNode, 1);
			refreshProperties();
			break;
		}
		case 1019:
		{
			if (!isGroup)
			{
				return;
			}
			String oldGroup = e.getProfileGroup();
			if (!groupName.equals(oldGroup))
			{
				return;
			}
			String newGroup = e.getNewProfileGroup();
			// Only the group node whose name equals the event's old group takes the new name, then
			// redraws itself.
			groupName = newGroup;
			explorer.refreshNode(treeNode, 1);
			refreshProperties();
			return;
		}
		case 1018:
		{
			String origGroup = e.getOriginalLoginProfile().getParameterValue(
					encodedStrings[6]);
			String modGroup = e.getModifiedLoginProfile().getParameterValue(
					encodedStrings[6]);
			origGroup = origGroup == null ? "" : origGroup;
			modGroup = modGroup == null ? "" : modGroup;
			// For example, with groupName "A", origin "A" and modified "A" nothing changes; with
			// origin "A" and modified "B" the child is removed here and not added back below.
			if (groupName.equals(origGroup) && groupName.equals(modGroup))
			{
				return;
			}
			boolean wasGroup = groupName.equals(origGroup);
			if (wasGroup)
			{
				// The name to remove is taken from the first profile of the event, and the node to
				// add below from the second.
				StudioNode child = findChildByCaption(e.getLoginProfiles()[0]
						.getProfileName());
				if (child != null)
				{
					try
					{
						child.processEvent(new NodeEvent(explorer, 8));
					}
					catch (Exception e1)
					{
					}
					if (children != null)
					{
						removeChild(child);
						explorer.refreshTree(treeNode, 1);
						refreshProperties();
					}
				}
			}
			if (!groupName.equals(modGroup))
			{
				return;
			}
			StudioNode result = e.getLoginProfiles()[1].getStudioNode();
			StudioNode node = result;
			if (children == null)
			{
				children = new Vector(10);
			}
			if (children == null)
			{
				break;
			}
			boolean exists = false;
			for (int i = 0; i < children.size(); i++)
			{
				StudioNode child = (StudioNode) children.elementAt(i);
				exists = child.getCaption().equals(node.getCaption());
				if (exists)
				{
					break;
				}
			}
			if (exists)
			{
				return;
			}
			children.add(node);
			explorer.refreshTree(treeNode, 1);
			refreshProperties();
			break;
		}
		case 1012:
		{
			String group = e.getLoginProfiles()[0]
					.getParameterValue(encodedStrings[6]);
			group = group == null ? "" : group;
			// Removes the named child only on the node whose group matches the event's first
			// profile.
			if (!this.groupName
					.equals(group))
			{
				return;
			}
			StudioNode child = findChildByCaption(e.getLoginProfiles()[0]
					.getProfileName());
			StudioNode node = child;
			if (node == null)
			{
				return;
			}
			try
			{
				node.processEvent(new NodeEvent(explorer, 8));
			}
			catch (Exception e2)
			{
			}
			if (children == null)
			{
				return;
			}
			removeChild(child);
			explorer.refreshTree(treeNode, 1);
			refreshProperties();
			break;
		}
		}
	}

	/**
	 * Reloads the properties document only when it currently shows this very node. The check uses
	 * equals, which this class does not override, so it is an identity test.
	 */
	void refreshProperties()
	{
		StudioDocument document = explorer.getWorkspace()
				.getPropertiesDocument();
		if (document == null)
		{
			return;
		}
		StudioNode node = document.getNode();
		if (node == null)
		{
			return;
		}
		if (this.equals(node))
		{
			try
			{
				document.loadObject(this, 0);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	private void exportProfiles()
	{
		ActionController2.exportProfiles();
	}

	private void importProfiles()
	{
		ActionController2.importProfiles();
	}

	private void disconnectAll()
	{
		// Same confirmation rule as deleteGroup; only Yes reaches ActionController2.disconnectAll.
		if (JOptionPane.showConfirmDialog(explorer.getWorkspace().getFrame(),
				encodedStrings[13], StudioApplication.getTitle(),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION)
		{
			return;
		}
		ActionController2.disconnectAll();
	}

	/**
	 * Replaces the children of this node with the objects in the given array.
	 * If the array is null exerything is removed.
	 * 
	 */
	public void setChildren(StudioNode[] children)
	{
		// The children must already be loaded, since the Vector is cleared without a null check;
		// removeNode is the variant that tolerates unloaded children.
		this.children.removeAllElements();
		if (children == null)
		{
			return;
		}
		for (int i = 0; i < children.length; i++)
		{
			this.children.add(children[i]);
		}
	}

	public String getTooltip()
	{
		return getDescription();
	}

	public void addChangeListener(ChangeListener l)
	{
		// ignore.
	}

	public void removeChangeListener(ChangeListener l)
	{
		// ignore.
	}

	public StudioNodeFilter getFilter()
	{
		return null;
	}

	public boolean isFilterSet()
	{
		return false;
	}

	/**
	 * Strength 1 returns the cache, strength 2 discards and rebuilds the children, and any other
	 * value merges new entries into the existing list without detaching anything.
	 */
	public StudioNode[] refresh(StudioNode[] selection, int strength)
	{
		StudioNode[] result = null;
		if (strength == 1)
		{
			result = getChildren(false);
		}
		else if (strength == 2)
		{
			needsRefresh = true;
			result = getChildren(true);
		}
		else
		{
			result = getChildren(true);
		}
		return result;
	}

	public void removeChild(StudioNode child)
	{
		// Same precondition as setChildren: children must not be null.
		children.remove(child);
	}

	/**
	 * A blank name yields Object.class. A name that cannot be resolved becomes a
	 * NoClassDefFoundError, so callers never see a checked exception.
	 */
	static Class loadClass(String className)
	{
		// a blank name names no particular class
		if (className.length() == 0) return Object.class;
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Returns the characters of the input. Only a one-character input is changed, by XOR with 74;
	 * an empty input comes back empty.
	 */
	private static char[] decodeChars(String encString)
	{
		char[] chars = encString.toCharArray();
		if (chars.length < 2)
		{
			if (chars.length != 0)
			{
				chars[0] ^= 74;
			}
		}
		return chars;
	}

	/**
	 * XORs each character in place with a key picked by its index mod 5 from a cycle of five
	 * values; for example, index 6 gives 6 mod 5 = 1 and key 97. Applying it twice gives back the
	 * input. The result is interned, so equal results share one String instance.
	 */
	private static String decodeString(char[] enc)
	{
		for (int i = 0, length = enc.length; i < length; i++)
		{
			int key = 0;
			switch (i % 5)
			{
			case 0:
				key = 92;
				break;
			case 1:
				key = 97;
				break;
			case 2:
				key = 64;
				break;
			case 3:
				key = 70;
				break;
			default:
				key = 74;
			}
			enc[i] ^= key;
		}
		return (new String(enc)).intern();
	}

}
