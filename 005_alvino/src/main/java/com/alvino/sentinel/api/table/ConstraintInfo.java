package com.alvino.sentinel.api.table;

/**
 * A constraint that a table column takes part in.
 */
public interface ConstraintInfo {
}
