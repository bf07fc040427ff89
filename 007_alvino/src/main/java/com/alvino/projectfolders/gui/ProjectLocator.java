package com.alvino.projectfolders.gui;

import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.projectfolders.api.ProjectContainer;
import com.alvino.projectfolders.api.ProjectElement;
import com.alvino.projectfolders.api.ProjectItem;

/**
 * Finds the project container that holds a node's project element.
 */
public class ProjectLocator {

    public static ProjectContainer findContainer(StudioNode node) {
        if (!(node instanceof ProjectItem)) return null;
        ProjectElement elem = ((ProjectItem) node).getProject();
        if (elem == null) return null;
        for (elem = elem.getParent(); elem != null; elem = elem.getParent()) {
            if (elem instanceof ProjectContainer) return (ProjectContainer) elem;
        }
        return null;
    }

    /**
     * The container of the nodes, when they all lie in the same one.
     */
    public static ProjectContainer findCommonContainer(StudioNode[] nodes) {
        ProjectContainer container = findContainer(nodes[0]);
        for (int i = 1; i < nodes.length; i++) {
            if (findContainer(nodes[i]) != container) return null;
        }
        return container;
    }
}
