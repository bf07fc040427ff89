/*
 * Hooks the monitor into the studio when the module loads: a Sentinel root node that follows
 * server registrations is stored in Messages' node map, and this class, as an explorer extension,
 * appends it to the explorer root's children. Messages is registered as the connection provider.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.api.explorer.ExplorerExtension;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.module.StudioModule;
import com.alvino.ifxstudio.api.monitoring.SentinelConnectionProviderManager;
import com.alvino.ifxstudio.api.monitoring.SentinelManager;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.explorer.group.ExplorerRootNode;

/**
 * The monitor's module: puts the Sentinel root node under the explorer's root,
 * where it lists the Sentinel servers and follows their registration, and registers the
 * monitor as the provider of those servers.
 */
public class MonitorModule implements StudioModule, ExplorerExtension {

	/**
	 * The root is put in the node map, keyed by its caption, before the extension is registered,
	 * so overrideChildren finds it from the start.
	 */
	public boolean loaded() {
		SentinelRootNode root = new SentinelRootNode();
		SentinelManager.addSentinelServerListener(root);
		Messages.getInstance().getNodes().put(root.getCaption(), root);
		ExtensionManager.addExplorerExtension(this);
		SentinelConnectionProviderManager.registerProvider(Messages.getInstance());
		return true;
	}

	public boolean setEnabled(boolean enabled) {
		return true;
	}

	public String getDescription() {
		return "";
	}

	public boolean matchExplorer(StudioExplorer explorer) {
		return true;
	}

	/**
	 * Only the explorer's root node gets extra children, while matchExplorer accepts every
	 * explorer.
	 */
	public boolean matchNode(StudioNode node) {
		return node instanceof ExplorerRootNode;
	}

	public StudioNode overrideNode(StudioNode node) {
		return node;
	}

	/**
	 * Appends the monitor's root nodes after the explorer's own children. For example, 3 existing
	 * nodes and 1 Sentinel root give an array of 4 with the Sentinel root last.
	 */
	public StudioNode[] overrideChildren(StudioNode parent, StudioNode[] nodes) {
		StudioNode[] roots = Messages.getInstance().getRootNodes();
		StudioNode[] all = new StudioNode[nodes.length + roots.length];
		System.arraycopy(nodes, 0, all, 0, nodes.length);
		System.arraycopy(roots, 0, all, nodes.length, roots.length);
		return all;
	}
}
