package com.alvino.sentinel.dbaccess;

/**
 * Timing statistics (total, minimum, maximum, average, count), enabled, read-only and closed
 * states, and formatting.
 */
public interface Metrics {
    long getTotalTime();

    long getMinTime();

    long getMaxTime();

    long getAverageTime();

    boolean isEnabled();

    int getCount();

    boolean isReadOnly();

    boolean isClosed();

    String format(Metrics metrics);
}
