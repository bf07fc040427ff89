/*
 * Application listener that passes each newly created workspace to the static
 * BuildFlags.onWorkspaceCreated; it keeps no state of its own, and workspace closing and other
 * application events are ignored.
 */
package ags.config;

import com.alvino.ifxstudio.api.workspace.ApplicationListener;
import com.alvino.ifxstudio.api.workspace.StudioApplicationEvent;
import com.alvino.ifxstudio.api.workspace.StudioApplicationException;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

/**
 * Implementation of an application listener for the workspace.
 */
class WorkspaceListener implements ApplicationListener {

	public void workspaceCreated(StudioWorkspace workspace) {
		BuildFlags.onWorkspaceCreated(workspace);
	}

	public void workspaceClosing(StudioWorkspace workspace) {
	}

	public void applicationEventPerformed(StudioApplicationEvent event) throws StudioApplicationException {
	}
}
