/*
 * Runnable that only calls refresh on the owning RefreshHandler when it runs.
 */
package com.alvino.monitor;

class RefreshTask implements Runnable {
    private final RefreshHandler owner;

    RefreshTask(RefreshHandler owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.refresh();
    }
}
