package com.alvino.sentinel.api.table;

/**
 * Model of one table's data as a DbConnection gives it.
 */
public interface TableModel2 {

    Object getValue();
}
