package com.alvino.sentinel.os;

import com.alvino.sentinel.Session;

/**
 * Base of the Sentinel agent's tasks that run a command in a shell of a monitored machine: the
 * shell of the session that owns it, the command, the input to send, the response patterns, and
 * how many answers matched.
 */
public abstract class ShellTask {

    protected final Session.Shell shell;
    protected String command;
    protected String input;
    protected boolean blocking = true;
    protected int matchCount;
    private final ResponsePattern[] patterns;

    protected ShellTask(Session owner, String command, ResponsePattern[] patterns, int timeout) {
        this.shell = Session.getShell(owner);
        this.command = command;
        this.patterns = patterns;
    }

    public ResponsePattern[] getPatterns() {
        return patterns;
    }

    public abstract String getTag();

    /** The tag the task logs under. */
    public String getLogTag() {
        return getTag();
    }
}
