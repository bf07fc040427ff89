package com.alvino.sentinel;

/**
 * Stand-in for a task of the Sentinel agent (the agent is a server that commands other machines and
 * is not rebuilt here): the request it belongs to, its name, and whether it waits to run or failed.
 */
public class Task {
    private final Request request;
    String name;
    private boolean pending;
    private boolean failed;

    public Task(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    /** The agent that carries the task out is not rebuilt: running it only ends its wait. */
    public void run() {
        pending = false;
    }
}
