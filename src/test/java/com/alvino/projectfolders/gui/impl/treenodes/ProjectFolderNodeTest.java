/*
 * Checks the two static helpers on ProjectFolderNode that take a project out of its container.
 * closeProjectOf removes a node's project from the elements of the folder that holds it.
 * removeNodeFromProject removes a node's element from the project of its parent node.
 */
package com.alvino.projectfolders.gui.impl.treenodes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvino.projectfolders.gui.impl.treenodes.objectexplorer.ObjectExplorerNode;
import com.alvino.projectfolders.impl.DbProject;
import com.alvino.projectfolders.impl.FileProjectItem;

import org.junit.Test;

public class ProjectFolderNodeTest {

    @Test
    public void closingAProjectNodeTakesTheProjectOutOfItsFolder() {
        FileProjectItem folder = new FileProjectItem("", null);
        DbProject project = new DbProject("", folder);
        folder.getElements().add(project);
        ObjectExplorerNode node = new ObjectExplorerNode(project, null);

        ProjectFolderNode.closeProjectOf(node);

        assertFalse(folder.getElements().contains(project));
    }

    @Test
    public void removingANodeDropsItsElementFromTheProject() {
        DbProject project = new DbProject("", null);
        DbProject element = new DbProject("", project);
        project.getElements().add(element);
        ObjectExplorerNode projectNode = new ObjectExplorerNode(project, null);
        // The element's node is created as a child of the project's node, which gives
        // removeNodeFromProject the parent whose project loses the element.
        ObjectExplorerNode node = new ObjectExplorerNode(element, projectNode);
        assertTrue(project.getElements().contains(element));

        ProjectFolderNode.removeNodeFromProject(node);

        assertFalse(project.getElements().contains(element));
    }
}
