package com.alvino.projectfolders.gui.impl.treenodes;

import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.projectfolders.api.ProjectElement;
import com.alvino.projectfolders.api.ProjectItem;
import com.alvino.projectfolders.gui.impl.treenodes.objectexplorer.ExplorerFlags;
import com.alvino.projectfolders.gui.impl.treenodes.objectexplorer.ProjectsExplorerNode;
import com.alvino.projectfolders.gui.impl.treenodes.projectexplorer.DatabaseNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Makes the explorer nodes of the project folders.
 */
public class TreeNodeFactory {

    /**
     * A node that holds the element under the parent, with the login profile of the
     * element's folder, or the given one when the element stands in none.
     */
    public static ProjectFolderNode createNode(ProjectElement element, ProjectFolderNode parent, LoginProfile profile) {
        ProjectsExplorerNode node = new ProjectsExplorerNode(element, parent);
        LoginProfile own = node.findLoginProfile(element);
        node.setLoginProfile(own != null ? own : profile);
        return node;
    }

    /**
     * The database node that shows the element's node in the parent's explorer, at the
     * given tree node or, when it is null, where the explorer puts it.
     */
    public static ProjectFolderNode attachNode(ProjectFolderNode node, ProjectFolderNode parent, DefaultMutableTreeNode treeNode) {
        DatabaseNode shown = new DatabaseNode((ExplorerFlags) node, null);
        shown.setExplorer(parent.getExplorer());
        shown.setTreeNode(treeNode);
        return shown;
    }

    /**
     * The node as the project item it shows.
     */
    public static ProjectItem asProjectItem(ProjectFolderNode node) {
        return node;
    }
}
