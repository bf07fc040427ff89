package com.alvino.projectfolders.gui.impl.treenodes;

import com.alvino.ifxstudio.api.explorer.StudioExplorer;

import javax.swing.tree.TreePath;

class TreeRebuildTask implements Runnable {

    private final ProjectFolderNode newNode;

    private final ProjectFolderNode node;

    TreeRebuildTask(ProjectFolderNode node1, ProjectFolderNode node2) {
        node = node1;
        newNode = node2;
    }

    @Override
    public void run() {
        StudioExplorer explorer = node.getExplorer();
        if (explorer == null) return;
        explorer = node.getExplorer();
        boolean flag = explorer.getTree().isExpanded(new TreePath(node.getTreeNode()));
        node.getExplorer().rebuildTree(node.getTreeNode(), newNode);
        if (!flag) return;
        explorer = node.getExplorer();
        explorer.expand(node.getTreeNode());
    }
}
