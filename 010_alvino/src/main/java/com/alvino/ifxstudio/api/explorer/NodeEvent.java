/*
 * Event handed to a node's processEvent, carrying the explorer, one of the type codes below, and
 * optionally a tree node and a parameter. The constructor sets only the explorer and the type;
 * treeNode and parameter are public fields that must be assigned afterwards.
 */
package com.alvino.ifxstudio.api.explorer;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Event object for one StudioNode
 */
public class NodeEvent
{

	public NodeEvent(StudioExplorer explorer, int eventType)
	{
		this.explorer=explorer;
		this.eventType=eventType;
	}
	
	/**
	 * The type codes are distinct ints from 0 to 8 and are compared with getEventType; for
	 * example, isDoubleClick checks for 7.
	 */
	public static final int NODE_EXPANDING = 0;
    public static final int NODE_EXPANDED = 1;
    public static final int NODE_COLLAPSING = 2;
    public static final int NODE_COLLAPSED = 3;
    public static final int NODE_SELECTED = 4;
    public static final int NODE_POPUP = 5;
    public static final int NODE_CREATED = 6;
    public static final int DOUBLE_CLICK = 7;
    public static final int NODE_DESTROYED = 8;
	
	/**
	 * This field has package access, so code outside the package reads it only through
	 * getExplorer.
	 */
	StudioExplorer explorer;
	public int eventType;
	public DefaultMutableTreeNode treeNode;
	public Object parameter;
	
	public int getEventType()
	{
		return eventType;
	}
	
	public boolean isDoubleClick() {
		return eventType == NodeEvent.DOUBLE_CLICK;
	}
	
	public StudioExplorer getExplorer()
	{
		return explorer;
	}

	public DefaultMutableTreeNode getTreeNode()
	{
		return treeNode;
	}
}
