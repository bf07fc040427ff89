/*
 * Queued by SessionNode to rebuild that node's explorer subtree via addListeners.
 */
package com.alvino.regraph.nodes;

class RefreshTask implements Runnable {

    RefreshTask(SessionNode node) {
        this.node = node;
    }

    public void run() {
        node.addListeners();
    }

    private final SessionNode node;
}
