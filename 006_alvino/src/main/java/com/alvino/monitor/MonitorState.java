package com.alvino.monitor;

/**
 * Shared state counters of the monitor classes. They start at zero, the value
 * the flow checks of those classes take as the normal path.
 */
public class MonitorState {
    public static int flag;
    public static int mode;
    public static int counter;
    public static int count;
    public static int instanceCount;
    public static int queryTally;
    public static int stateFlag;

    private MonitorState() {
    }
}
