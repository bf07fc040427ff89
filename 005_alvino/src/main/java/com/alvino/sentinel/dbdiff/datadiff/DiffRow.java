/*
 * Describes one compared table pair: source and target table models with their database
 * connections, plus a settable index, name and size and a read-only offset.
 */
package com.alvino.sentinel.dbdiff.datadiff;

import com.alvino.sentinel.api.table.TableModel2;
import com.alvino.sentinel.dbaccess.DbConnection2;

public interface DiffRow {
    public TableModel2 getSourceTable();
    public TableModel2 getTargetTable();
    public DbConnection2 getSourceAccess();
    public DbConnection2 getTargetAccess();
    public int getIndex();
    public String getName();
    public long getSize();
    public long getOffset();
    public void setIndex(int index);
    public void setName(String name);
    public void setSize(long size);
}
