/*
 * Holds the SqlSession given at construction so CacheLookup lookups can use it, and lets
 * subclasses reach it through the protected getter and setter.
 */
package com.alvino.sentinel.sqltrace.dao.impl;

import com.alvino.sentinel.sqltrace.dao.api.CacheLookup;
import com.alvino.sentinel.sqltrace.dao.api.SqlSession;
import com.alvino.sentinel.sqltrace.model.cache.CacheKey;
import java.sql.SQLException;
import java.util.List;

public class CacheLookupDao implements CacheLookup
{

    /**
     * Stored exactly as passed in, with no null check, and shared with subclasses.
     */
    protected SqlSession session;

    /**
     * Goes through setSession, so a subclass that overrides setSession has it run during
     * construction, before the subclass's own field initializers.
     */
    public CacheLookupDao(SqlSession session)
    {
        setSession(session);
    }

    public List findByKey(CacheKey key) throws SQLException
    {
        return null;
    }

    protected SqlSession getSession()
    {
        return session;
    }

    protected void setSession(SqlSession session)
    {
        this.session = session;
    }
}
