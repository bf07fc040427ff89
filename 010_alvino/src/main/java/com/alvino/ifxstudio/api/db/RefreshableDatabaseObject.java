/*
 * Database object that remembers the tree node and explorer it is shown in, so that it can later
 * refresh its own subtree. processEvent records both when the node is created and clears them when
 * it is destroyed. refreshTree then reloads the children and asks the recorded explorer to redraw
 * from that node on the Swing event thread, with focus changes blocked on a BasicStudioExplorer
 * during the redraw.
 */
package com.alvino.ifxstudio.api.db;

import com.alvino.ifxstudio.api.explorer.BasicStudioExplorer;
import com.alvino.ifxstudio.api.explorer.NodeEvent;
import com.alvino.ifxstudio.api.explorer.StudioExplorer;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Basic implementation of DatabaseObject which can be used for extension as base class 
 */
public class RefreshableDatabaseObject extends BasicDatabaseObject
{
	protected DefaultMutableTreeNode treeNode;
	protected StudioExplorer explorer;

	protected StudioExplorer getExplorer() {
		return explorer;
	}

	protected void setExplorer(StudioExplorer value) {
        explorer = value;
    }
	public RefreshableDatabaseObject(DatabaseAccessor da, String catalog, String name) {
		super(da,catalog,name);
	}
	
	public String getTypeDescription() {
		return null;
	}

    /**
     * The superclass runs first and its return code is passed back unchanged. Only NODE_CREATED
     * and NODE_DESTROYED change the stored node and explorer; every other event type leaves them
     * as they were.
     */
    @Override
	public int processEvent(NodeEvent e) throws Exception
	{
		int rc = super.processEvent(e);
		if (e.getEventType()==NodeEvent.NODE_CREATED) {
			setTreeNode(e.getTreeNode());
			setExplorer(e.getExplorer());
		}
		else
			if (e.getEventType()==NodeEvent.NODE_DESTROYED) {
				setTreeNode(null);
				setExplorer(null);
			}
		return rc;
	}
	
	public void refreshTree(){
		// The work is queued on the event dispatch thread because it touches the Swing tree, so
		// refreshTree returns before any refresh has happened.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// getChildren(true) runs even when no explorer is recorded, for example after
				// NODE_DESTROYED; only the tree redraw is skipped in that case.
				getChildren(true);
				if (getExplorer()!=null)
					try {
						blockFocusChangeOnExplorer(true);
						getExplorer().refreshTree(getTreeNode(),0);
					} finally {
						blockFocusChangeOnExplorer(false);
					}
			}
		});
	}
	
	/**
     * Blocks or unblocks focus changes on the explorer while its tree is refreshed
     * @param blockFocus true to block focus changes, false to allow them again
     */
    protected void blockFocusChangeOnExplorer(boolean blockFocus) {
	    // Explorers of any other StudioExplorer class ignore the request, and a null explorer
	    // fails the instanceof test, so nothing happens in either case.
	    if (getExplorer() instanceof BasicStudioExplorer)
	        ((BasicStudioExplorer)getExplorer()).setBlockFocusChange(blockFocus);
	}
    
    protected DefaultMutableTreeNode getTreeNode() {
        return treeNode;
    }
    
    protected void setTreeNode(DefaultMutableTreeNode value) {
        treeNode = value;
    }

}
