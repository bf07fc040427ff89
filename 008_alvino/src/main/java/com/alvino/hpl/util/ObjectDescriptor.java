/*
 * Plain holder of table and routine details. ObjectLibrary fills it through package-private fields
 * and callers read it through public getters; with no setters, only this package can populate it.
 */
package com.alvino.hpl.util;

public class ObjectDescriptor
{
    int tableId;
    int routineId;
    String tableName;
    String routineName;
    String targetSource;
    String sourceText;
    /**
     * getColumnNames hands out this array itself, so a caller can change its elements.
     */
    String columnNames[];
    String remarks;
    String schemaName;
    
    /**
     * Package-private, so instances come only from this package; fields start at null or zero
     * until set.
     */
    ObjectDescriptor()
    {
    }

    public String getSchemaName()
    {
        return schemaName;
    }

    public String getRemarks()
    {
        return remarks;
    }

    public String getRoutineName()
    {
        return routineName;
    }

    public String getTableName()
    {
        return tableName;
    }

    public int getTableId()
    {
        return tableId;
    }

    public int getRoutineId()
    {
        return routineId;
    }

    public String[] getColumnNames()
    {
        return columnNames;
    }

    public String getSourceText()
    {
        return sourceText;
    }

    public String getTargetSource()
    {
        return targetSource;
    }
}
