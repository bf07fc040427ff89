package com.alvino.sentinel;

/**
 * Stand-in for a task of the Sentinel agent (the agent is a server that commands other machines and
 * is not rebuilt here): the request it belongs to.
 */
public class Task {
    private final Request request;

    public Task(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }
}
