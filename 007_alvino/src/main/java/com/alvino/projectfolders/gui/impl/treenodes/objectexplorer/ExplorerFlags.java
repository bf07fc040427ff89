package com.alvino.projectfolders.gui.impl.treenodes.objectexplorer;

import com.alvino.projectfolders.api.ProjectElement;
import com.alvino.projectfolders.api.ProjectItem;

/**
 * An explorer node with the explorer's sort flag.
 */
public abstract class ExplorerFlags extends ExplorerNodeBase {

    // 0: the explorer sorts in its default order
    static int sortOrder;

    public ExplorerFlags(ProjectElement projectElement, ProjectItem parent) {
        super(projectElement, parent);
    }
}
