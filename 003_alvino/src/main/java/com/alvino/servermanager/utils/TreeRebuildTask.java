/*
 * Packages a rebuild of one explorer tree node as a Runnable, so it can be handed off and run
 * later. All four inputs are fixed when the task is built.
 */
package com.alvino.servermanager.utils;

import com.alvino.ifxstudio.api.explorer.StudioExplorer;
import com.alvino.ifxstudio.api.explorer.StudioNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Rebuilds a node in the explorer tree and optionally expands it.
 */
class TreeRebuildTask implements Runnable {

    private final StudioExplorer se;
    private final DefaultMutableTreeNode node;
    private final StudioNode sn;
    private final boolean expand;

    TreeRebuildTask(StudioExplorer se, DefaultMutableTreeNode node, StudioNode sn, boolean expand) {
        this.se = se;
        this.node = node;
        this.sn = sn;
        this.expand = expand;
    }

    @Override
    public void run() {
        se.rebuildTree(node,sn);
        // Expansion happens after the rebuild, so it acts on the node's freshly rebuilt children.
        if (expand) {
            se.expand(node);
        }
    }
}
