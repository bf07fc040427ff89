package com.alvino.monitor;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StatusUpdator;
import com.alvino.ifxstudio.api.explorer.AbstractStudioNode;
import com.alvino.ifxstudio.api.explorer.BasicStudioExplorer;
import com.alvino.ifxstudio.api.explorer.NodeEvent;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Base of the monitor's explorer nodes: a named node of a given kind that
 * holds its child nodes, the switches the monitor classes read and the wait
 * indicator of their long tasks.
 */
public class AppSettings extends AbstractStudioNode {

	public static boolean guardFlag;
	public static boolean branchFlag;
	public static boolean debug;
	public static boolean controlFlag;
	public static boolean flowFlag;
	public static boolean locked;
	public static boolean alternateMode;
	public static boolean compatMode;
	public static boolean forceUpdate;
	public static boolean stopRequested;

	public static final int DEFAULT_ACTION = ActionPool.OBJECT_OPEN;

	public static Hashtable panelByNode = new Hashtable();

	private static Component busyComponent;
	private static Cursor busyCursor;
	private static StatusUpdator busyStatus;
	private static Timer busyTimer;

	/** The icon of a Sentinel server's node. */
	public static final Icon serverIcon = IconLoader2.getIcon("");

	public BasicStudioExplorer explorerPanel;

	/** The node this one is listed under, and the host of the Sentinel server it stands for. */
	public StudioNode parent;
	public String host;
	public DefaultMutableTreeNode rootNode;

	/** The values a channel node stands for; HistorySeries picks its primary channel from them. */
	public com.alvino.sentinel.ValueGroup valueGroup;

	protected String id;
	protected String name;
	protected int type;
	protected Icon nodeIcon;
	protected Icon largeIcon;
	protected StudioNode[] children;
	protected StudioNode[] cachedChildren;

	public AppSettings(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public AppSettings(String name) {
		this(name, 0);
	}

	public void setDisplayName(String name) {
		this.name = name;
	}

	/** The status of the Sentinel server this node stands for (see StatusMonitor). */
	public int getState() {
		return Messages.getInstance().getStatusMonitor(id).getStatus(id);
	}

	public String getSpecification() {
		return name;
	}

	public String getCaption() {
		return name;
	}

	public int getType() {
		return type;
	}

	/** The id of the server entry this node stands for. */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Icon getIcon(int size) {
		return size == 2 && largeIcon != null ? largeIcon : nodeIcon;
	}

	public boolean allowsChildren() {
		return true;
	}

	public StudioNode[] getChildren(boolean refresh) {
		return children;
	}

	/** The explorer that lists this node hands it its tree node, which reloadChildren reads again. */
	public int processEvent(NodeEvent e) {
		if (e.getEventType() == NodeEvent.NODE_CREATED && e.getExplorer() instanceof BasicStudioExplorer) {
			explorerPanel = (BasicStudioExplorer) e.getExplorer();
			rootNode = e.getTreeNode();
		}
		return 0;
	}

	public void setChildren(StudioNode[] nodes) {
		children = nodes;
	}

	public void addChild(StudioNode node) {
		int count = children == null ? 0 : children.length;
		StudioNode[] nodes = new StudioNode[count + 1];
		if (count > 0) {
			System.arraycopy(children, 0, nodes, 0, count);
		}
		nodes[count] = node;
		children = nodes;
	}

	public void addNode(StudioNode node) {
		addChild(node);
	}

	/**
	 * Drops the cached children so that the next call to getChildren reads them again.
	 */
	public void reloadChildren() {
		cachedChildren = null;
		if (explorerPanel != null && rootNode != null) {
			explorerPanel.refreshTree(rootNode, 0);
		}
	}

	/**
	 * Shows the wait cursor and the message on the active explorer until hideBusy
	 * is called or the timeout (in milliseconds) has passed.
	 */
	public static synchronized void showBusy(String message, int timeout) {
		hideBusy();
		StudioWorkspace workspace = StudioApplication.getCurrentWorkspace();
		StudioExplorer explorer = workspace == null ? null : workspace.getActiveExplorer();
		if (explorer == null) {
			return;
		}
		busyComponent = explorer.getComponent();
		busyCursor = busyComponent.getCursor();
		busyComponent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		busyStatus = explorer.getStatusUpdator();
		if (busyStatus != null) {
			busyStatus.pushText(message);
		}
		busyTimer = new Timer(timeout, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				hideBusy();
			}
		});
		busyTimer.setRepeats(false);
		busyTimer.start();
	}

	public static synchronized void hideBusy() {
		if (busyTimer != null) {
			busyTimer.stop();
			busyTimer = null;
		}
		if (busyComponent != null) {
			busyComponent.setCursor(busyCursor);
			busyComponent = null;
		}
		if (busyStatus != null) {
			busyStatus.popStatus();
			busyStatus = null;
		}
	}

	public static void startWait(String message, int timeout) {
		showBusy(message, timeout);
	}

	public static void stopWait() {
		hideBusy();
	}

	public com.alvino.sentinel.ValueGroup getValueGroup() {
		return valueGroup;
	}
}
