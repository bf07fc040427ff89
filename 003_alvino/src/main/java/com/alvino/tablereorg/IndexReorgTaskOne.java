/*
 * Runnable that runs the launcher's current action on the given nodes through an IndexReorgPanel,
 * reports any exception in an error dialog, and refreshes the panel status at the end.
 */
package com.alvino.tablereorg;

import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.NarrowOptionPane;
import com.alvino.tablereorg.indexes.IndexReorgPanel;

class IndexReorgTaskOne implements Runnable
{
	private final IndexReorgPanel panel;
	private final StudioNode[] nodes;
	private final ReorgLauncher launcher;

	IndexReorgTaskOne(ReorgLauncher launcher, IndexReorgPanel panel, StudioNode[] nodes)
	{
		this.launcher = launcher;
		this.panel = panel;
		this.nodes = nodes;
	}

	public void run()
	{
		try
		{
			// ReorgLauncher.actionCode is static and read when the task runs, so a change made
			// after construction but before run takes effect.
			panel.runOnNodes(nodes, ReorgLauncher.actionCode);
		}
		catch (Exception e)
		{
			e.printStackTrace();

			NarrowOptionPane.showErrorDialog(StudioApplication.getCurrentFrame(), e.getMessage());
		}
		finally
		{
			panel.syncStatus(null);
		}
	}
}
