package com.alvino.sentinel.api.table;

/**
 * The data type of a table or result column: its name as DDL writes it, and its type code.
 */
public interface ColumnType {

    String getTypeName();

    int getTypeCode();
}
