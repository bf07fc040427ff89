package com.alvino.projectfolders.gui.impl.treenodes;

/**
 * Re-registers a node's project listeners after its project was replaced.
 */
class ListenerRefreshTask implements Runnable {

    private final ProjectFolderNode node;

    ListenerRefreshTask(ProjectFolderNode node) {
        this.node = node;
    }

    @Override
    public void run() {
        node.unregister();
        node.register();
        node.refreshLater(node);
    }
}
