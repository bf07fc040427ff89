/*
 * Runnable that calls refresh on its ActionHandler each time it is run.
 */
package com.alvino.monitor;

class RefreshTask2 implements Runnable {
    private final ActionHandler task;

    RefreshTask2(ActionHandler paramAlertController) {
        this.task = paramAlertController;
    }

    public void run() {
        this.task.refresh();
    }
}
