/*
 * Run as a task, shows the options of the given panel through the static showOptionsOf method.
 */
package com.alvino.dbdiff;

class ShowOptionsTask implements Runnable {
    private final DatabaseDiffPanel owner;

    ShowOptionsTask(DatabaseDiffPanel owner) {
        this.owner = owner;
    }

    public void run() {
        DatabaseDiffPanel.showOptionsOf(owner);
    }
}
