package com.alvino.dbdiff;

class MonitorTaskRunner implements Runnable {
    private final DiffPanel owner;

    MonitorTaskRunner(DiffPanel diffPanel) {
        owner = diffPanel;
    }

    public void run() {
        DiffPanel.refresh(owner);
    }

}
