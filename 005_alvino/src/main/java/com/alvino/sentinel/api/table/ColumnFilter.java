package com.alvino.sentinel.api.table;

/**
 * The filter set on a table column.
 */
public interface ColumnFilter {
}
