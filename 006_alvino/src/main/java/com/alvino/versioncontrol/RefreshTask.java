/*
 * Runnable that calls refresh() on its owner, so that a refresh can be queued to run later.
 */
package com.alvino.versioncontrol;

class RefreshTask implements Runnable {

    private final Refreshable owner;

    RefreshTask(Refreshable owner) {
        this.owner = owner;
    }

    public void run() {
        owner.refresh();
    }
}
