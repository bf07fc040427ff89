package com.alvino.monitor.nodes;

/**
 * The owner of {@code RefreshTask}, which refreshes it through this accessor. It stands nowhere and
 * nothing creates it; what refreshing does is shown nowhere.
 */
abstract class RefreshableNode {

    abstract void refresh();

    static void refresh(RefreshableNode node) {
        node.refresh();
    }
}
