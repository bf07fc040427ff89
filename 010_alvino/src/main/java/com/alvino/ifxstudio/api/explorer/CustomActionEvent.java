/*
 * Carries a custom action together with the explorer, workspace and tree node it applies to. The
 * constructors fill different subsets of these. The two that take an explorer take the workspace
 * from the explorer, or from the application's current workspace when the explorer is null. The
 * workspace-based constructor leaves the explorer null, so getSource and getExplorer can return
 * null.
 */
package com.alvino.ifxstudio.api.explorer;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Defineds custom action event, coming from node or object tree and which will be
 * propagated to the NodeExtension for help in their performing 
 */
public class CustomActionEvent
{
	
	protected StudioExplorer explorer;
	protected StudioWorkspace workspace;
	protected StudioAction action;
	protected DefaultMutableTreeNode treeNode;
	
	public CustomActionEvent(StudioExplorer explorer, StudioAction action)
	{
		this.explorer=explorer;
		this.action=action;
		// With no explorer, the workspace is the global current workspace as it stands when the
		// event is built.
		workspace = explorer != null ? explorer.getWorkspace() : 
											 StudioApplication.getCurrentWorkspace();
	}

	public CustomActionEvent(StudioWorkspace workspace, DefaultMutableTreeNode treeNode, StudioAction action)
	{
		this.workspace=workspace;
		this.treeNode=treeNode;
		this.action=action;
	}
	
	public CustomActionEvent(StudioExplorer explorer, DefaultMutableTreeNode treeNode, StudioAction action)
	{
		// Delegating here lets this constructor share the workspace lookup before it adds the tree
		// node.
		this(explorer, action);
		setTreeNode(treeNode);
	}
	
	public void setTreeNode(DefaultMutableTreeNode treeNode)
	{
		this.treeNode=treeNode;
	}
	
	public StudioExplorer getSource()
	{
		return explorer;
	}
	
	public StudioExplorer getExplorer()
	{
		return explorer;
	}

	public StudioAction getAction()
	{
		return action;
	}

	/**
	 * The action must not be null here, because its code is read directly.
	 */
	public int getActionCode()
	{
		return action.getCode();
	}

	public StudioWorkspace getWorkspace()
	{
		return workspace;
	}

	public DefaultMutableTreeNode getTreeNode()
	{
		return treeNode;
	}
}
