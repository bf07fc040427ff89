/*
 * Handles the refresh action of explorer nodes. It does not rebuild at once: it queues an
 * ExplorerRefreshTask on the Swing event thread, and queues nothing while the refreshing flag is
 * set. Every other action code goes on to ProjectFolderNode.
 */
package com.alvino.projectfolders.gui.impl.treenodes.objectexplorer;

import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.projectfolders.api.ProjectElement;
import com.alvino.projectfolders.api.ProjectItem;
import com.alvino.projectfolders.gui.impl.treenodes.ProjectFolderNode;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * An explorer node that rebuilds its tree on the refresh action.
 */
public abstract class ExplorerNodeBase extends ProjectFolderNode {

    /**
     * While true, a refresh action still reports 1 but queues no second task, so repeated
     * refreshes do not stack up.
     */
    private boolean refreshing;

    public ExplorerNodeBase(ProjectElement projectElement, ProjectItem parent) {
        super(projectElement, parent);
    }

    void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    DefaultMutableTreeNode getNode() {
        return getTreeNode();
    }

    @Override
    public int performCustomAction(CustomActionEvent event) {
        // Compares codes with the refreshAction shared through ProjectFolderNode; any other code
        // is handled by the superclass.
        if (event.getActionCode() != refreshAction.getCode()) return super.performCustomAction(event);
        if (!refreshing) SwingUtilities.invokeLater(new ExplorerRefreshTask(this));
        return 1;
    }
}
