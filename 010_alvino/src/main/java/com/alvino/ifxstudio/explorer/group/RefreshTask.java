package com.alvino.ifxstudio.explorer.group;

/**
 * Runnable, which invokes {@link LoginProfileNode#runRefresh} for the given node.
 */

class RefreshTask implements Runnable {

    private final LoginProfileNode node;

    RefreshTask(LoginProfileNode node) {
        this.node = node;
    }

    public void run() {
        LoginProfileNode.runRefresh(node);
    }
}
