package com.alvino.ifxstudio.api.workspace;

import java.util.EventListener;

/**
 * Receives the changes of a workspace.
 */
public interface WorkspaceListener extends EventListener {

    public void eventTriggered(WorkspaceEvent event);
}
