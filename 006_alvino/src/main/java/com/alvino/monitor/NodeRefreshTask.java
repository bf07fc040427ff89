/*
 * Refreshes a MonitorNode's primary model and then its secondary model each time it runs as a
 * Runnable task.
 */
package com.alvino.monitor;

import com.alvino.monitor.nodes.MonitorNode;

class NodeRefreshTask implements Runnable {
    private final MonitorNode node;
    private final Messages owner;

    NodeRefreshTask(Messages owner, MonitorNode node) {
        this.owner = owner;
        this.node = node;
    }

    @Override
    public void run() {
        node.getPrimaryModel().refresh();
        node.getSecondaryModel().refresh();

    }
}
