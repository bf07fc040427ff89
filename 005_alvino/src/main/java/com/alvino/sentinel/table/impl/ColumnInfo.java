/*
 * Plain mutable holder for one column's metadata, with public fields and no behaviour.
 */
package com.alvino.sentinel.table.impl;

public class ColumnInfo {
    public long length;
    public long precision;
    public String name;
    public String type;
    public String comment;
    public String constraint;
    public String defaultValue;
}
