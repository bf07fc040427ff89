/*
 * Holds the SqlConnection given at construction so CacheUpdate writes can use it, and lets
 * subclasses reach it through the protected getter and setter.
 */
package com.alvino.sentinel.sqltrace.dao.impl;

import com.alvino.sentinel.sqltrace.dao.api.CacheUpdate;
import com.alvino.sentinel.sqltrace.dao.api.SqlConnection;
import java.sql.SQLException;
import java.util.List;

public class CacheUpdateDao implements CacheUpdate
{

    /**
     * Stored as passed in, with no null check.
     */
    protected SqlConnection connection;

    /**
     * Goes through setConnection, so an override of setConnection in a subclass runs during
     * construction.
     */
    public CacheUpdateDao(SqlConnection connection)
    {
        setConnection(connection);
    }

    public void saveAll(List entries) throws SQLException
    {
    }

    protected SqlConnection getConnection()
    {
        return connection;
    }

    protected void setConnection(SqlConnection connection)
    {
        this.connection = connection;
    }
}
