/*
 * Shows properties of one database object in the workspace frame, but only when the frame's
 * properties component exists, is one of the tabbedPane's tabs and is the selected tab; otherwise
 * run returns and does nothing. The null check comes first because the later checks pass that
 * component on.
 */
package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.db.DatabaseObject;

class ObjectPropertiesTask implements Runnable {
    
    private final StudioFrame workspace;
    
    DatabaseObject databaseObject;
    
    ObjectPropertiesTask(StudioFrame parent, DatabaseObject object) {
        super();
        workspace = parent;
        this.databaseObject = object;
    }
    
    public void run() {
        if (StudioFrame.getPropertiesComponent(workspace) == null) {
            return;
        }
        if (workspace.tabbedPane.indexOfComponent(StudioFrame
                .getPropertiesComponent(workspace)) < 0) {
            return;
        }
        if (!workspace.tabbedPane.getSelectedComponent()
                .equals(
                		StudioFrame.getPropertiesComponent(workspace))) {
            return;
        }
        workspace.invokeObjectProperties(databaseObject);
    }
}
