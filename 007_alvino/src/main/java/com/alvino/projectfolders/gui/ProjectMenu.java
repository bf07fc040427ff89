package com.alvino.projectfolders.gui;

import com.alvino.projectfolders.api.ProjectContainer;
import com.alvino.projectfolders.api.ProjectElement;

/**
 * The project commands of the explorer menu.
 */
public class ProjectMenu {

    /**
     * Closes the project: it leaves the container that holds it.
     */
    public static void closeProject(ProjectContainer project) {
        ProjectElement parent = project.getParent();
        if (!(parent instanceof ProjectContainer)) return;
        ((ProjectContainer) parent).removeElement(project, true);
    }
}
