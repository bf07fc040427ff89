/*
 * Run as a task, calls runCompare with the panel's selected index, read when the task runs, and
 * the given state.
 */
package com.alvino.dbdiff;

class SyncRowTask implements Runnable {
    private final DatabaseDiffPanel owner;
    private final DiffState state;

    SyncRowTask(DatabaseDiffPanel owner, DiffState state) {
        this.owner = owner;
        this.state = state;
    }

    public void run() {
        owner.runCompare(DatabaseDiffPanel.selectedIndexOf(owner), state);
    }
}
