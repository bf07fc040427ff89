/*
 * Expands the owner's tree down to one node, building the path from the root to that node through
 * the owner's tree model; with controlFlag false it skips trees that are not showing.
 */
package com.alvino.regraph;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class ExpandTreePathTask implements Runnable
{
	private final TreeNode node;
	private final DatabaseTree owner;

ExpandTreePathTask(DatabaseTree owner, TreeNode node)
{
	super();
	this.owner = owner;
	
	this.node = node;
}


public void run()
{
	JTree tree = owner.treeComponent;
	if (!DatabaseTree.controlFlag)
	{
		if (!tree.isShowing())
		{
			return;
		}
		tree = owner.treeComponent;
	}
	
	tree.expandPath(new TreePath(DatabaseTree.getTreeModel(owner).getPathToRoot(node)));
}
}
