/*
 * Calls ServerManagerPanel.refreshTabsOf for its owner, with the force flag fixed at construction,
 * so the call can be queued to run later.
 */
package com.alvino.servermanager;

class RefreshRunnable implements Runnable {
    private final ServerManagerPanel owner;
    private final boolean force;

    RefreshRunnable(ServerManagerPanel owner, boolean force) {
        this.owner = owner;
        this.force = force;
    }

    public void run() {
        ServerManagerPanel.refreshTabsOf(owner, force);
    }
}
