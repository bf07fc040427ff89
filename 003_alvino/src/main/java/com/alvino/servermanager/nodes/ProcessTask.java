/*
 * Runnable that, when run, asks the DatabaseFolderNode it was given to expand itself, so a thread
 * or executor can do the expansion.
 */
package com.alvino.servermanager.nodes;

class ProcessTask implements Runnable {
    private final DatabaseFolderNode task;

    ProcessTask(DatabaseFolderNode node) {
        task = node;
    }

    public void run() {
        task.expandNode();
    }
}
