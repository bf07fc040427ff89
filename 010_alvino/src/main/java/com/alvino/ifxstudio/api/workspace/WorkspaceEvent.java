package com.alvino.ifxstudio.api.workspace;

import java.awt.AWTEvent;

/**
 * A change in a workspace, sent to its workspace listeners.
 */
public class WorkspaceEvent extends AWTEvent {

    public WorkspaceEvent(StudioWorkspace workspace, int id) {
        super(workspace, id);
    }

    public StudioWorkspace getWorkspace() {
        return (StudioWorkspace) getSource();
    }
}
