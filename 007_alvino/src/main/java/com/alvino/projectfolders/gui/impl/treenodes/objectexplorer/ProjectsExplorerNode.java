/*
 * Root of the object explorer. Its only custom action is refresh, and its children, built on the
 * first request, are a profile list node followed by a projects root node.
 */
package com.alvino.projectfolders.gui.impl.treenodes.objectexplorer;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.projectfolders.api.ProjectElement;
import com.alvino.projectfolders.api.ProjectItem;
import com.alvino.projectfolders.gui.impl.treenodes.projectexplorer.ProfileListNode;
import com.alvino.projectfolders.gui.impl.treenodes.projectexplorer.ProjectsRootNode;

/**
 * The object explorer root that holds the profile list and the projects; its refresh action rebuilds them.
 */
public class ProjectsExplorerNode extends DocumentExplorerNode {

    protected static final StudioAction[] customActions = {refreshAction};

    public ProjectsExplorerNode(ProjectElement projectElement, ProjectItem parent) {
        super(projectElement, parent);
    }

    public StudioAction[] getCustomActions() {
        return customActions;
    }

    public boolean allowsChildren() {
        return true;
    }

    public StudioNode[] getChildren(boolean refresh) {
        // The two children are created only while the list is empty. Later calls, whatever the
        // refresh argument, return the same two nodes until the list is cleared.
        if (children.isEmpty()) {
            children.add(new ProfileListNode(this));
            children.add(new ProjectsRootNode(this));
        }
        return getChildArray();
    }
}
