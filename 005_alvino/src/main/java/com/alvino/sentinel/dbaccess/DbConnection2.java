package com.alvino.sentinel.dbaccess;

/**
 * A database object reached through a DbConnection: table, view, column, procedure.
 */
public interface DbConnection2 {

    DbConnection getConnection();

    String getTableName();

    String getOwner();

    Object getAttribute(Object key);

    void setAttribute(Object key, Object value);

    int getPrecision();

    String getDatabaseName();

    String describe();
}
