/*
 * An abstract explorer node that adds no members; its constructor hands the project element and
 * parent straight up to ExplorerFlags.
 */
package com.alvino.projectfolders.gui.impl.treenodes.objectexplorer;

import com.alvino.projectfolders.api.ProjectElement;
import com.alvino.projectfolders.api.ProjectItem;

/**
 * An explorer node that holds document nodes.
 */
public abstract class DocumentExplorerNode extends ExplorerFlags {

    public DocumentExplorerNode(ProjectElement projectElement, ProjectItem parent) {
        super(projectElement, parent);
    }
}
