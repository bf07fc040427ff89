package com.alvino.dbdiff;

class BackgroundTask implements Runnable {
    private final DatabaseDiffPanel owner;

    BackgroundTask(DatabaseDiffPanel owner) {
        this.owner = owner;
    }

    public void run() {
        DatabaseDiffPanel.showOptionsOf(owner);
    }
}
