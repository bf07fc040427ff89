package com.alvino.sentinel;

/**
 * The state of the agent's virtual machine, for its thread dumps.
 */
public class SystemInfo {

    /** Memory in use and memory held, in bytes. */
    public static String getSummary() {
        Runtime runtime = Runtime.getRuntime();
        return (runtime.totalMemory() - runtime.freeMemory()) + "/" + runtime.totalMemory();
    }

    /** Processors and the memory limit, in bytes. */
    public static String getDetails() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.availableProcessors() + "/" + runtime.maxMemory();
    }
}
