/*
 * A Runnable that triggers the static DiffFrame.refresh for the frame supplied at construction.
 */
package com.alvino.dbdiff;

class MonitorTaskRunner implements Runnable {
    private final DiffFrame owner;

    MonitorTaskRunner(DiffFrame diffFrame) {
        owner = diffFrame;
    }

    public void run() {
        DiffFrame.refresh(owner);
    }

}
