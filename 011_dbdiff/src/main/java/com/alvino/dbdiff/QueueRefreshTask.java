/*
 * Run as a task, clears the panel's suppress-change flag first and then refreshes the panel's
 * selection.
 */
package com.alvino.dbdiff;

class QueueRefreshTask implements Runnable {
    private final DatabaseDiffPanel owner;
    private final Object sender;

    QueueRefreshTask(DatabaseDiffPanel owner, Object sender) {
        this.owner = owner;
        this.sender = sender;
    }

    public void run() {
        DatabaseDiffPanel.setSuppressChange(owner, false);
        owner.refreshSelection();
    }
}
