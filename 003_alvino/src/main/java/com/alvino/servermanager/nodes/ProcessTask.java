package com.alvino.servermanager.nodes;

class ProcessTask implements Runnable {
    private final DatabaseObjectNode task;

    ProcessTask(DatabaseObjectNode node) {
        task = node;
    }

    public void run() {
        task.expandNode();
    }
}
