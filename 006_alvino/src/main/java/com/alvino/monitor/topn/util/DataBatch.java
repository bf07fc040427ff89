package com.alvino.monitor.topn.util;

/**
 * A batch of keys and their values, as {@code TopNAggregator} reads it. Nothing implements it.
 */
public interface DataBatch {
    int size();

    Object getKey(int index);

    Object getValue(int index);
}
