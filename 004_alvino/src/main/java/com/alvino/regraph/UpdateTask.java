package com.alvino.regraph;

/**
 * Shows the graph a worker has built in its document, on the event thread.
 */
class UpdateTask implements Runnable {

    private final DatabaseTree owner;

    UpdateTask(DatabaseTree owner) {
        this.owner = owner;
    }

    public void run() {
        DatabaseTree.showGraph(owner);
    }
}
