package com.alvino.projectfolders.gui.impl.treenodes.projectexplorer;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.projectfolders.api.ProjectElement;
import com.alvino.projectfolders.api.ProjectItem;
import com.alvino.projectfolders.gui.impl.treenodes.ProjectFolderNode;
import com.alvino.projectfolders.gui.impl.treenodes.objectexplorer.ExplorerNodeBase;

/**
 * General tree node for any database schema
 */
public class ProjectTreeNode extends ExplorerNodeBase {


    protected static StudioAction[] defaultActions = new StudioAction[]{openAction, addAction, editAction, deleteAction};

    /**
     * Constructs project layout
     *
     * @param node parent node
     */
    public ProjectTreeNode(ProjectFolderNode node, ProjectItem item) {
        super(node.getProject(), (ProjectFolderNode) item);

        // add all properties to this node
        mergeProperties(node.getProperties());
    }

    /**
     * Gets custom actions corresponding to this studio node
     *
     * @return custom actions of the parent class
     */
    public StudioAction[] getCustomActions() {
        return super.getCustomActions();
    }
}
