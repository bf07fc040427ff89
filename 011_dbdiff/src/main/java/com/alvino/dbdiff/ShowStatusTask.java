/*
 * Run as a task, puts the status text given to the constructor into the panel header's small text.
 */
package com.alvino.dbdiff;

class ShowStatusTask implements Runnable {
    private final DatabaseDiffPanel owner;
    private final String status;

    ShowStatusTask(DatabaseDiffPanel owner, String status) {
        this.owner = owner;
        this.status = status;
    }

    public void run() {
        owner.headerPanel.setSmallText(status);
    }
}
