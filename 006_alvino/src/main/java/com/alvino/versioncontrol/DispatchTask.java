/*
 * Wraps one load request as a Runnable, so that it can be handed to a thread or queue. When run,
 * it passes its node, progress dialog and request to the node's static load routine.
 */
package com.alvino.versioncontrol;

class DispatchTask implements Runnable {

    private final ProgressDialog2 target;

    private final LoadTask request;

    private final VcDatabaseNode handler;

    DispatchTask(VcDatabaseNode handler, ProgressDialog2 target,
            LoadTask request) {
        this.handler = handler;
        this.target = target;
        this.request = request;
    }

    public void run() {
        VcDatabaseNode.runLoadOf(handler, target, request);
    }
}
