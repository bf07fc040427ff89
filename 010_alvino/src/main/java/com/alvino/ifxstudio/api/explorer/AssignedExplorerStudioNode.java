package com.alvino.ifxstudio.api.explorer;

public interface AssignedExplorerStudioNode
{
	/**
	 * Returns the explorer which node is assigned to
	 */
	public StudioExplorer getExplorer();

}
