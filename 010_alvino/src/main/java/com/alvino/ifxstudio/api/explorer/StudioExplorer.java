/*
 * Contract for an explorer panel shown in a workspace. It owns a JTree with a root
 * DefaultMutableTreeNode, maps tree nodes to database objects, and notifies registered
 * ExplorerListeners. Extensions can be added to reshape nodes, and callers ask it to rebuild,
 * refresh, expand or collapse a subtree. Changes to database objects are reported to it through
 * newObjectCreated, existingObjectDropped and multipleObjectsChanged. A free-form property map
 * lets nodes share values.
 */
package com.alvino.ifxstudio.api.explorer;

import com.alvino.ifxstudio.api.action.StatusUpdator;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

public interface StudioExplorer
{
	public static final int OBJECTS_CREATED = 1;
    public static final int OBJECTS_DROPPED = 2;
	
	public void setRoot(DefaultMutableTreeNode rootNode);
	
	public void reset();
	
	public StatusUpdator getStatusUpdator();
	
	public String getTabTitle();
	
	public JTree getTree();
	
	public void addExplorerListener(ExplorerListener l);
	
	public void removeExplorerListener(ExplorerListener l);
	
	public DatabaseObject getNodeObject(DefaultMutableTreeNode node);
	
	public StudioWorkspace getWorkspace();
	
	public StudioNode getSelectedNode();
	
	public void objectSelected(StudioNode node);
	
	public void setStatusMessage(String s, Icon i);
	
	public void addExtension(ExplorerExtension pe);
	
	public void removeExtension(ExplorerExtension pe);
	
	public void rebuildTree(DefaultMutableTreeNode node, StudioNode sn);
	
	/**
	 * RefreshableDatabaseObject calls this with mode 0 after it reloads its children, while focus
	 * changes on the explorer are blocked.
	 */
	public void refreshTree(DefaultMutableTreeNode node, int mode);
	
	public void refreshTree(DefaultMutableTreeNode node, int mode, int defaultNodeForExpandFlag);
	
	public void refreshNode(DefaultMutableTreeNode node, int mode);
	
	public void expand(DefaultMutableTreeNode node);
	
	public void collapse(DefaultMutableTreeNode node);
	
	public DefaultMutableTreeNode getRootNode();
	
	public JComponent getComponent();

	public void newObjectCreated(DatabaseObject obj, Object source);
	
	public void existingObjectDropped(DatabaseObject object, Object source);
	
	public void multipleObjectsChanged(DatabaseObject obj[], Object source, int mode);

	/**
	 * Property to easy transfer information between several nodes in the explorer
	 * without need to create any real UserObject
	 * @param key property key
	 * @param value property value
	 */	 
	public void putProperty(Object key, Object value);

    /**
     * Counterpart of putProperty; it returns the value stored under the key.
     */
    public Object getProperty(Object key);
	
}
