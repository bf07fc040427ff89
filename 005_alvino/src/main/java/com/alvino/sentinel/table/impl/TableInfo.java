/*
 * Plain holder for a table's catalog, schema, name, remarks, key column array and column metadata.
 */
package com.alvino.sentinel.table.impl;

public class TableInfo {
    public String catalog;
    public String schema;
    public String tableName;
    public String remarks;
    public int[] keyColumns;
    public ColumnInfo[] columns;
}
