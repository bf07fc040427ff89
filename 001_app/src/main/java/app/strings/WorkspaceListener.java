/*
 * Workspace lifecycle hook. When a workspace is created it installs the library's menu items. On
 * an application event whose AWT ID is 1, it schedules the library's update task to run once after
 * 120000 ms (two minutes) on a new java.util.Timer and ignores any failure to schedule. Closing a
 * workspace does nothing.
 */
package app.strings;

import com.alvino.ifxstudio.api.workspace.ApplicationListener;
import com.alvino.ifxstudio.api.workspace.StudioApplicationEvent;
import com.alvino.ifxstudio.api.workspace.StudioApplicationException;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

import java.awt.AWTEvent;
import java.util.Timer;

class WorkspaceListener implements ApplicationListener {

    public void workspaceCreated(StudioWorkspace workspace) {
        NetUpdateLibrary.installMenuItems(workspace);
    }

    public void workspaceClosing(StudioWorkspace workspace) {
    }

    public void applicationEventPerformed(StudioApplicationEvent event)
            throws StudioApplicationException {
        // The cast assumes every event is an AWTEvent; any other kind throws ClassCastException.
        if (((AWTEvent) event).getID() == 1) {
            Timer timer = new Timer();
            try {
                timer.schedule(
                    NetUpdateLibrary.getUpdateTask(),
                    120000L);
            } catch (Exception ex) {
            }
        }
    }
}
