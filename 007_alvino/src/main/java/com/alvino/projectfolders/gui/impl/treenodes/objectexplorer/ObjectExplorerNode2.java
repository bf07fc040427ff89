package com.alvino.projectfolders.gui.impl.treenodes.objectexplorer;

import com.alvino.projectfolders.api.ProjectElement;
import com.alvino.projectfolders.api.ProjectItem;

/**
 * The object explorer root that holds the profile list and the projects.
 */
public class ObjectExplorerNode2 extends DocumentExplorerNode {

    public ObjectExplorerNode2(ProjectElement projectElement, ProjectItem parent) {
        super(projectElement, parent);
    }
}
