/*
 * Contract for a cache keyed by CacheKey: find one entry, resolve and record the key for a value,
 * or bulk-load every entry from a store that can throw SQLException.
 */
package com.alvino.sentinel.sqltrace.model.cache;

import java.sql.SQLException;

public interface Cache
{

    CacheEntry findEntry(CacheKey id) throws SQLException;

    CacheKey loadKey(CacheValue value) throws SQLException;

    void loadAll() throws SQLException;
}
