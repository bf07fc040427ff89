package com.alvino.sentinel;

/**
 * Stand-in for the base of the Sentinel agent's database tasks (the agent is a server that commands
 * other machines and is not rebuilt here): the state TaskRunner keeps on a task and the steps it
 * calls, which each task of the agent supplies.
 */
public abstract class AbstractDbHandler {

    public boolean active;
    public boolean scheduled;
    public boolean timedOut;
    public int timeoutCount;
    public boolean failing;
    public boolean failureReported;
    public int errorCount;
    public long duration;
    public String detail;

    public abstract int getTimeout();

    public abstract int getType();

    public abstract boolean isDue();

    public abstract void prepare() throws Exception;

    public abstract void init() throws Exception;

    public abstract void execute() throws Exception;

    public abstract String getDescription();

    public abstract String getStatusMessage();
}
