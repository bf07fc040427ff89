package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;

/**
 * Brings the toolbar of the current workspace up to date with the active
 * document and the explorer selection. Its extracted listeners hand it their events.
 */
public abstract class ToolbarController
{
	/** The component that is given the focus. */
	Component focusComponent;

	abstract void handleAction(ActionEvent event);

	abstract void onModelAction(ActionEvent event);

	abstract void toolbarActionPerformed(ActionEvent event);

	abstract void saveActionPerformed(ActionEvent event);

	abstract void handleFocusLost(FocusEvent event);

	public static void refreshToolbar()
	{
		StudioWorkspace workspace = StudioApplication.getCurrentWorkspace();
		if (workspace != null)
		{
			workspace.updateStatus(workspace.getActiveDocument());
		}
	}
}
