package com.alvino.sentinel.table.impl;

/**
 * Holds the values of a row.
 */
class RowData {

    public Object values= new Object[0];

    RowData(Object[] values) {
        this.values = values;
    }
}
