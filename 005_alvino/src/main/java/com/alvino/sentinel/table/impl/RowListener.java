package com.alvino.sentinel.table.impl;

/*
 * Will Listen for the Row events
 */
public interface RowListener {

    void onIndex(int index);
    void onCount(int count);
    void onValue(Object value);
    void onReset();
    boolean isActive();
}
