package com.alvino.regraph.nodes;

/**
 * Reloads the diagram files of the node into the explorer, on the event thread.
 */
class ReloadTask implements Runnable {

    private final SessionNode node;

    ReloadTask(SessionNode node) {
        this.node = node;
    }

    public void run() {
        node.setChildren(null);
        node.addListeners();
    }
}
