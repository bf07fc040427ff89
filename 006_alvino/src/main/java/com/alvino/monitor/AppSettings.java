package com.alvino.monitor;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.explorer.AbstractStudioNode;
import com.alvino.ifxstudio.api.explorer.BasicStudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Base of the monitor's explorer nodes: a named node of a given kind that
 * holds its child nodes, and the switches the monitor classes read.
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

	public BasicStudioExplorer explorerPanel;
	public DefaultMutableTreeNode rootNode;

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

	public String getSpecification() {
		return name;
	}

	public String getCaption() {
		return name;
	}

	public int getType() {
		return type;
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
}
