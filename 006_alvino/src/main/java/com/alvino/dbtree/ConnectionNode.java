package com.alvino.dbtree;

import com.alvino.ha.ifxmodel.IfxServerModel;
import com.alvino.ha.ifxmodel.ModelListener;
import com.alvino.ha.model.DataSet;
import com.alvino.ha.util.ConnectionDialog;
import com.alvino.ha.util.ConnectionStore;
import com.alvino.ha.util.DatabaseGraphLoader;
import com.alvino.ha.util.Formatter;
import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeEvent;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.explorer.StudioNodeFilter;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.monitor.AppSettings;
import com.alvino.monitor.IconLoader2;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Node representing either a connection to a server or an entity within a database.
 */
public class ConnectionNode extends AppSettings implements ModelListener {

	/**
	 * Default caption, used when the node has neither a model nor a connection.
	 */
	private static final String defaultCaption = decode("");

	private static String labels[] = {
		decode(""),           // 0 message printed after saving the connections
		decode(""),             // 1 caption separator between connection name and server name
		decode(""),        // 2 document class name for model and connection nodes
		decode(""),           // 3 document class name for the root node
		decode(""), // 4 dialog prompt, start
		decode(""),  // 5 dialog prompt, end
		decode(""),  // 6 dialog prompt, middle
		decode(""), // 7 custom action text
		decode(""),   // 8 custom action text
		decode("")            // 9 custom action icon name
	};
	static int rebuildActionCode = ActionPool.newCode(decode(""));

	static StudioAction rebuildAction =
		new StudioAction(
			rebuildActionCode,
			labels[8],
			null,
			labels[7],
			IconLoader.getIcon(labels[9]),
			(KeyStroke) null);

	static StudioAction[] customActions = new StudioAction[]{rebuildAction};
	public static final Icon leafIcon = IconLoader.getIcon(decode(""));
	public static final Icon containerIcon = IconLoader2.loadIcon(decode(""));
	public static final Icon rootIcon = IconLoader2.loadIcon(decode(""));

	private DataSet model;
	private StudioNode[] children = new StudioNode[0];
	private ModelInfo connection;
	private ConnectionNode parentNode;
	
	/**
	 * Empty constructor
	 */
	public ConnectionNode() {
		super(defaultCaption);
	}

	/**
	 * Constructs a node representing an entity within a database
	 */
	public ConnectionNode(final DataSet model) {
		this();
		this.model = model;
	}

	/**
	 * Constructs a node to represent a complete database connection and
	 * registers it as listener of the server model and its databases.
	 */
	public ConnectionNode(final ModelInfo connection) {
		this();
		this.connection = connection;

		final IfxServerModel serverModel = connection.getModel();
		
		serverModel.addModelListener(this);
		
		final IfxServerModel[] databases = serverModel.getDatabases();
		for (int i = 0; i < databases.length; i++) {
			final IfxServerModel database = databases[i];
			database.addModelListener(this);
		}
	}

	/**
	 * Returns the caption of this Node
	 */
	public String getCaption() {
		if (model != null) {
			return model.getName();
		} else if (connection != null) {
			return connection.getName() + labels[1] + connection.getModel().getName() + ')';
		}
		return defaultCaption;
	}

	/**
	 * Returns the child nodes of this tree node
	 */
	public StudioNode[] getChildren(final boolean cache) {
		if (cache || super.getChildren(false) == null) {
			if (connection != null) {
				final ArrayList t = new ArrayList();
				final DataSet serverModel = connection.getModel();

				final DataSet cm = serverModel;
				final ConnectionNode node = new ConnectionNode(cm);
				t.add(node);
				node.setParentNode(this);

				DataSet models[] = cm.getChildSets();
				for (int i = 0; i < models.length; i++) {
					final ConnectionNode n = new ConnectionNode(models[i]);
					t.add(n);
					n.setParentNode(this);
				}
				models = cm.getLinkedSets();
				for (int i = 0; i < models.length; i++) {
					final ConnectionNode n = new ConnectionNode(models[i]);
					t.add(n);
					n.setParentNode(this);
				}
				models = cm.getRelatedSets();
				for (int i = 0; i < models.length; i++) {
					final ConnectionNode n = new ConnectionNode(models[i]);
					n.setParentNode(this);
					t.add(n);
				}
				final StudioNode[] childList = (StudioNode[]) t.toArray(new StudioNode[0]);
				Arrays.sort(childList, new NodeComparator(this));
				super.setChildren(childList);
			} else if (model == null) {
				StudioNode[] newNodes = cachedChildren();
				if (newNodes.length == 0) {
					loadConnections();
					newNodes = cachedChildren();
				}
				return newNodes;
			}
		}
		return super.getChildren(cache);
	}

	/** Loads the stored connections into this node's children.
	 */
	private void loadConnections() {
		final ModelInfo[] initList = ConnectionStore.load();

		children = new StudioNode[initList.length];
		for (int i = 0; i < initList.length; i++) {
			final ModelInfo info = initList[i];
			final ConnectionNode n = new ConnectionNode(info);
			n.setParentNode(this);
			children[i] = n;
		}
	}

	private StudioNode[] cachedChildren() {
		return children;
	}

	public void addChangeListener(final javax.swing.event.ChangeListener l) {
		super.addChangeListener(l);
	}

	/**
	 * Returns whether this node may have sub-nodes
	 */
	public boolean allowsChildren() {
		return model == null;
	}

	public StudioAction[] getCustomActions() {
		return customActions;
	}

	/**
	 * Returns the class of viewing components to be associated with nodes
	 * of the given type.  
	 */
	public Class getDocumentClass(final int nodeType) {
		if (getModel() != null || connection != null) {
			// a node with a model or a connection
			if (connectionClass == null) {
				connectionClass = loadClass(labels[2]);
			}
			return connectionClass;
		} else if (modelClass == null) {
			modelClass = loadClass(labels[3]);
		}
		return modelClass;
	}

	public StudioNodeFilter getFilter() {
		return super.getFilter();
	}

	/**
	 * Returns an icon for this node of the given state so it can be rendered within
	 * a node tree.
	 * 
	 * @param state The state of the node to return an icon
	 */
	public Icon getIcon(final int state) {
		if (getModel() != null) {
			return leafIcon;
		}
		return containerIcon;
	}

	public Object getProperty(final Object key) {
		return super.getProperty(key);
	}

	public String getSpecification() {
		return super.getSpecification();
	}

	/**
	 * Returns the tool tip for this node
	 */
	public String getTooltip() {
		return super.getTooltip();
	}

	/**
	 * Returns whether the given action is supported by this node
	 */
	public boolean isActionEnabled(final int action) {
		return isActionSupported(action);
	}

	public boolean isActionSupported(final int action) {
		return true;
	}

	public boolean isFilterSet() {
		return super.isFilterSet();
	}

	public int performCustomAction(final CustomActionEvent event) {
		final int action = event.getActionCode();
		if (action == rebuildActionCode) {
			loadConnections();
			
			final LoginProfile[] profiles = Formatter.getLoginProfiles();

			final DatabaseGraphLoader loader = new DatabaseGraphLoader();
			final ConnectionDialog dialog = new ConnectionDialog();
			dialog.setProfiles(profiles);
			dialog.setVisible(true);

			final DataSet nodes[] = loader.loadEntities(dialog.getSelection());
			final StudioNode nodeA[] = new StudioNode[nodes.length];
			final ArrayList unmatchedConn = new ArrayList();
			for (int i = 0; i < nodes.length; i++) {
				final DataSet m = nodes[i];
				final ModelInfo connection = new ModelInfo();
				connection.setModel((IfxServerModel) m);
				final ConnectionNode mN = new ConnectionNode(connection);
				mN.setParentNode(this);
				nodeA[i] = mN;
				mN.setParentNode(this);

				// every stored connection to the same server is replaced by the new node
				boolean match = false;
				for (int j = 0; j < children.length; j++) {
					final ConnectionNode oldNode = (ConnectionNode) children[j];
					final ModelInfo oldConn = oldNode.getConnection();
					final boolean sameServer = oldConn.getModel().getName().equals(
						connection.getModel().getName());
					if (sameServer) {
						connection.setName(oldConn.getName());
						match = true;
						children[j] = nodeA[i];
					}
				}
				if (!match) {
					String displayName = NarrowOptionPane.showInputDialog(
						StudioApplication.getCurrentFrame(),
								labels[4]+
						connection.getModel().getName()+
						labels[6]+
						labels[5]);
					if (displayName != null && displayName.trim().length() == 0) {
						displayName = connection.getModel().getName();
					} else if (displayName == null) {
						displayName = connection.getModel().getName();
					}
					connection.setName(displayName);
					unmatchedConn.add(mN);
				}
			}
			final ArrayList nC = new ArrayList();
			nC.addAll(Arrays.asList(children));
			nC.addAll(unmatchedConn);

			children = (StudioNode[]) nC.toArray(new StudioNode[0]);

			saveConnections();
			return -1;
		}
		return super.performCustomAction(event);
	}

	protected void saveConnections() {
		final ArrayList infoList = new ArrayList();
		for (int i = 0; i < children.length; i++) {
			final ConnectionNode node = (ConnectionNode) children[i];
			infoList.add(node.connection);
		}
		ConnectionStore.save((ModelInfo[]) infoList.toArray(new ModelInfo[0]));
		System.out.println(labels[0]);	
	}
	
	public int processEvent(final NodeEvent event) {
		return super.processEvent(event);
	}

	public void putProperty(final Object key, final Object value) {
		super.putProperty(key, value);
	}

	public StudioNode[] refresh(final StudioNode node[], final int depth) {
		return super.refresh(node, depth);
	}

	public void removeChangeListener(final javax.swing.event.ChangeListener l) {
		super.removeChangeListener(l);
	}

	public void setChildren(final StudioNode[] newChildren) {
		super.setChildren(newChildren);
	}

	public String toString() {
		return getCaption();
	}
	public DataSet getModel() {
		return model;
	}

	public ModelInfo getConnection() {
		return connection;
	}

	public void setParentNode(final ConnectionNode n) {
		parentNode = n;
	}

	public ConnectionNode getParentNode() {
		return parentNode;
	}
	
	public void saveParentConnections() {
		parentNode.saveConnections();
	}
	
	public void onModelChanged(final DataSet m) {
		saveParentConnections();
	}
	
	static Class connectionClass;
	static Class modelClass;

	static Class loadClass(final String className) {
		// a blank name names no particular class
		if (className.length() == 0) return Object.class;
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
	}

	/**
	 * Decodes an obfuscated string constant by XOR-ing it with a repeating key.
	 */
	private static String decode(final String encoded) {
		final char x[] = toXorChars(encoded);
		for (int i = 0, n = x.length; i < n; i++) {
			final int key;
			switch (i % 5) {
				case 0:
					key = 66;
					break;
				case 1:
					key = 125;
					break;
				case 2:
					key = 106;
					break;
				case 3:
					key = 63;
					break;
				default:
					key = 46;
					break;
			}
			x[i] = (char) (x[i] ^ key);
		}
		return new String(x).intern();
	}

	private static char[] toXorChars(final String s) {
		final char o[] = s.toCharArray();
		// a single character gets an extra XOR step
		if (o.length == 1) {
			o[0] ^= 0x2e;
		}
		return o;
	}

}
