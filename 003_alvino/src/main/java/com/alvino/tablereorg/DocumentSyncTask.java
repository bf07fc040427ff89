/*
 * Runnable that loads the given explorer nodes into a ReorgDocument and then refreshes its status.
 */
package com.alvino.tablereorg;

import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.sql.SQLException;

class DocumentSyncTask implements Runnable
{
	private final ReorgDocument document;
	private final StudioNode[] nodes;
	
	DocumentSyncTask(ReorgDocument document, StudioNode[] nodes)
	{
		this.document = document;
		this.nodes = nodes;
	}
	
	public void run()
	{
		try
		{
			document.loadNodes(nodes);
			
			document.syncStatus(null);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}
}
