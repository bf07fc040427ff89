/*
 * When run, refreshes a DbSpaceNode2's tree node through NodeUtils, using explorer and tree node
 * looked up from DbSpaceNode2.
 */
package com.alvino.servermanager.nodes;

import com.alvino.servermanager.utils.NodeUtils;

import javax.swing.tree.TreePath;

class TreeExpandRunnable implements Runnable {

	private final DbSpaceNode2 owner;

	TreeExpandRunnable(DbSpaceNode2 dbSpaceNode) {
		owner = dbSpaceNode;
	}


	public void run(){

		// Expansion is read before the refresh starts and is passed into it.
		boolean isExpanded = DbSpaceNode2.getExplorer(owner).getTree().isExpanded(new TreePath(DbSpaceNode2.getTreeNode(owner).getPath()));
		NodeUtils.refreshTreeNode(DbSpaceNode2.getExplorer(owner), owner,DbSpaceNode2.getTreeNode(owner),isExpanded);
	}
}
