/*
 * Runnable that shows the captured StudioNode array on its NodeTarget, always passing 0 as the
 * first argument to showNodes.
 */
package com.alvino.monitor;

import com.alvino.ifxstudio.api.explorer.StudioNode;

class NodeTargetTask implements Runnable
{
	private final NodeTarget target;
	private final StudioNode[] nodes;
	
	NodeTargetTask(NodeTarget target,StudioNode[] nodes)
	{
		this.target = target;
		this.nodes = nodes;
	}
	
	public void run()
	{
		target.showNodes(0,nodes);
	}
}
