package com.alvino.sentinel.api.table;

/**
 * An index that a table column takes part in.
 */
public interface IndexInfo {
}
