/*
 * Declares the view a data comparison reads: paired left and right column names, a key per row,
 * value lookup by column name and row index, and row removal and compaction.
 */
package com.alvino.dbdiff.datadiff;

import com.alvino.ifxstudio.informix.InformixValue;

public interface DiffSource {

    public int getColumnCount();

    public DiffSpec getSpec();

    public void removeRange(int start, int dataSize);

    public void removeRow(int i);

    public void compact();

    public int getRowCount();

    public int getRowKey(int i);

    public InformixValue getValue(String name, int row);

    public InformixValue getValueCyclic(String name, int row);

    public String[] getLeftColumnNames();

    public String[] getRightColumnNames();
}
