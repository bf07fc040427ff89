/*
 * Run as a task, calls runCompare with the given state and an index of -1 instead of a selected
 * row.
 */
package com.alvino.dbdiff;

class SyncTask implements Runnable {
    private final DatabaseDiffPanel owner;
    private final DiffState state;

    SyncTask(DatabaseDiffPanel owner, DiffState state) {
        this.owner = owner;
        this.state = state;
    }

    public void run() {
        owner.runCompare(-1, state);
    }
}
