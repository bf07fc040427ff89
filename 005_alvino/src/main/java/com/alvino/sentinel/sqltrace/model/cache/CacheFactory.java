/*
 * Builds a Cache from an integer type code: only JDBC_TYPE (1) yields a JdbcCache bound to the
 * given connection. Every other code, including SECOND_TYPE (2) and THIRD_TYPE (3), gives null, so
 * callers must check the result.
 */
package com.alvino.sentinel.sqltrace.model.cache;

import com.alvino.sentinel.sqltrace.dao.api.SqlConnection;

public class CacheFactory
{

    public static final int JDBC_TYPE = 1;
    public static final int SECOND_TYPE = 2;
    public static final int THIRD_TYPE = 3;

    public Cache create(int id, SqlConnection connection)
    {
        if(id == JDBC_TYPE) {
            return new JdbcCache(connection);
        } else
            return null;
    }
}
