/*
 * Runnable that applies the reorg action to the given nodes through a ReorgDocument, shows any
 * exception's message in an error dialog over the current frame, and refreshes the document status
 * at the end.
 */
package com.alvino.tablereorg;

import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;

class ReorgTask implements Runnable
{
	private final ReorgDocument document;
	private final StudioNode[] nodes;
	private final TableReorgNodeExtension extension;
	
	ReorgTask(TableReorgNodeExtension extension, ReorgDocument document, StudioNode[] nodes)
	{
		this.extension = extension;
		this.document = document;
		this.nodes = nodes;
	}
	
	public void run()
	{
		try
		{
			// The action code comes from the static TableReorgNodeExtension.reorgActionCode as it
			// stands when the task runs.
			document.runOnNodes(nodes, TableReorgNodeExtension.reorgActionCode);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
			NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), e.getMessage());
		}
		finally
		{
			document.syncStatus(null);
		}
	}
}
