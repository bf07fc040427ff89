package com.alvino.ifxstudio.api.db;

/**
 * A sequence object providing basic information about a sequence such as
 * the min and max values, whether it is a cycle sequence and how many values
 * to cache.
 */
public interface DatabaseSequence {
    long getStartOrRestartValue();

    long getIncrement();

    long getMinValue();

    long getMaxValue();

    boolean getCycle();

    int getCache();

    boolean hasMaxValue();

    boolean hasMinValue();

    String getAlterSyntax(DatabaseSequence newSequence);
}
