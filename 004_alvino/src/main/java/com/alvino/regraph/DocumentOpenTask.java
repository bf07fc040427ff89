package com.alvino.regraph;

class DocumentOpenTask implements Runnable {
    private final DatabaseTree panel;
    private final String name;

    DocumentOpenTask(DatabaseTree panel, String name) {
        this.panel = panel;
        this.name = name;
    }

    public void run() {
        DatabaseTree.openDocument(panel, name);
    }
}
