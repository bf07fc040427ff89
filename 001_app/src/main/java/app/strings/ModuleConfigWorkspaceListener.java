/*
 * Hooks the module configuration into each new workspace. Only workspaceCreated acts, installing
 * the menu item through ModuleConfigDialog; closing and application events are ignored.
 */
package app.strings;

import com.alvino.ifxstudio.api.workspace.ApplicationListener;
import com.alvino.ifxstudio.api.workspace.StudioApplicationEvent;
import com.alvino.ifxstudio.api.workspace.StudioApplicationException;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

class ModuleConfigWorkspaceListener implements ApplicationListener
{
    ModuleConfigWorkspaceListener()
    {
    }
        
	public void workspaceClosing(StudioWorkspace workspace) {}
	public void applicationEventPerformed(StudioApplicationEvent event) throws StudioApplicationException {}
	public void workspaceCreated(StudioWorkspace ws)
	{
	    ModuleConfigDialog.installMenuItem(ws);
	}
}
