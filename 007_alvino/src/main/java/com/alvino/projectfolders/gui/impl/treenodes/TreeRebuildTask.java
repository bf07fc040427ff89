/*
 * Rebuilds a project node's subtree in its explorer on the Swing event thread, keeping the
 * expansion the node had before.
 */
package com.alvino.projectfolders.gui.impl.treenodes;

import com.alvino.ifxstudio.api.explorer.StudioExplorer;

import javax.swing.tree.TreePath;

class TreeRebuildTask implements Runnable {

    private final ProjectFolderNode newNode;

    private final ProjectFolderNode node;

    TreeRebuildTask(ProjectFolderNode node, ProjectFolderNode newNode) {
        this.node = node;
        this.newNode = newNode;
    }

    @Override
    public void run() {
        StudioExplorer explorer = node.getExplorer();
        // A node taken out of the explorer tree has a null explorer, so there is nothing to
        // rebuild.
        if (explorer == null) return;
        explorer = node.getExplorer();
        // Expansion is read before the rebuild so it can be restored afterwards; a collapsed node
        // stays collapsed.
        boolean expanded = explorer.getTree().isExpanded(new TreePath(node.getTreeNode()));
        node.getExplorer().rebuildTree(node.getTreeNode(), newNode);
        if (!expanded) return;
        explorer = node.getExplorer();
        explorer.expand(node.getTreeNode());
    }
}
