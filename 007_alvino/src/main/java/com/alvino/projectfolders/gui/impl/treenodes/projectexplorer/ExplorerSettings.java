package com.alvino.projectfolders.gui.impl.treenodes.projectexplorer;

import com.alvino.projectfolders.gui.impl.treenodes.ProjectFolderNode;

/**
 * A project explorer node under a parent node: it shows the project of the
 * given node, or its parent's project when it has no node of its own.
 */
public abstract class ExplorerSettings extends ProjectFolderNode {

    static boolean guard;

    public ExplorerSettings(ProjectFolderNode parent, ProjectFolderNode node) {
        super(node != null ? node.getProject() : parent.getProject(), parent);
    }

    /**
     * Drops the children, so that they are loaded again.
     */
    protected void loadChildren() {
        children.clear();
    }
}
