package com.alvino.permission.nodes;

import com.alvino.ifxstudio.api.db.BasicDatabaseObject;
import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.explorer.NodeEvent;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

public class ExplorerNode
extends BasicDatabaseObject {
	
	/**
	 * A linker to the tree node.
	 */
	protected DefaultMutableTreeNode treeNode;

	/**
	 * Retrieve explorer that contains this node.
	 * @return explorer that contains this node.
	 */
	protected StudioExplorer getExplorer(){
		return explorer;
	}

	/**
	 * Sets the explorer that contains this node.
	 * @param explorer explorer that contains this entry.
	 */
	protected void setExplorer(StudioExplorer explorer){
		this.explorer = explorer;
	}

	/**
	 * Linker to the studio explorer object that hosts this node.
	 */
	protected StudioExplorer explorer;

	public ExplorerNode(DatabaseAccessor accessor, String code, String name){
		super(accessor, code, name);
	}
	
	public String getTypeDescription(){
		return null;	
	}

	static int instanceCount;
	// guard flag read by the nodes; it stays zero unless set before use
	static int guardFlag;

	public int processEvent(NodeEvent event)
	throws Exception {
		int status = super.processEvent(event);
		if(event.getEventType() == 6){
			setTreeNode(event.getTreeNode());
			setExplorer(event.getExplorer());
			return status;
		}
		if(event.getEventType() == 8){
			setTreeNode((DefaultMutableTreeNode)null);
			setExplorer((StudioExplorer)null);
		}
		return status;
	}

	public void refreshLater(){
        SwingUtilities.invokeLater(new RefreshTask(this));
	}

	/**
	 * Returns a linker to the tree node.
	 * @return a linker to the tree node.
	 */
	protected DefaultMutableTreeNode getTreeNode(){
		return treeNode;
	}

	/**
	 * Sets a linker to the tree node.
	 * @param treeNode  a linker to the tree node.
	 */
	protected void setTreeNode(DefaultMutableTreeNode treeNode){
		this.treeNode = treeNode;
	}

}
