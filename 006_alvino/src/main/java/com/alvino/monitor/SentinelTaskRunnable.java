/*
 * Runs one SentinelTask through the static AppContext.runTask when executed, wrapping the call as
 * a Runnable so any executor can schedule it.
 */
package com.alvino.monitor;

import com.alvino.sentinel.SentinelTask;

class SentinelTaskRunnable implements Runnable {
    private final SentinelTask request;
    private final ActionHandler2 owner;

    SentinelTaskRunnable(ActionHandler2 owner, SentinelTask request) {
        this.owner = owner;
        this.request = request;
    }

    public void run() {
        AppContext.runTask(this.request);
    }
}
