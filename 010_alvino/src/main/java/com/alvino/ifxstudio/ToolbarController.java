package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

/**
 * Brings the toolbar of the current workspace up to date with the active
 * document and the explorer selection.
 */
public class ToolbarController
{
	public static void refreshToolbar()
	{
		StudioWorkspace workspace = StudioApplication.getCurrentWorkspace();
		if (workspace != null)
		{
			workspace.updateStatus(workspace.getActiveDocument());
		}
	}
}
