/*
 * Listener told when a workspace is created or closing, and given other application events; the
 * event handler may throw StudioApplicationException.
 */
package com.alvino.ifxstudio.api.workspace;

import java.util.EventListener;

public interface ApplicationListener extends EventListener {
    public void workspaceCreated(StudioWorkspace w);
    public void workspaceClosing(StudioWorkspace w);
    public void applicationEventPerformed(StudioApplicationEvent evt) throws StudioApplicationException;
}
