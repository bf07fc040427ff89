/*
 * Reloads the owner node's children, then redraws its tree node only when it has an explorer.
 */
package com.alvino.permission.nodes;

class RefreshTask implements Runnable {
	private final ExplorerNode owner;
	
	RefreshTask(ExplorerNode owner) {
		this.owner = owner;		
	}

	public void run() {
		owner.getChildren(true);
		
		if (owner.getExplorer() != null) {
			owner.getExplorer().refreshTree(this.owner.getTreeNode(), 0);			
		}
	}
}
