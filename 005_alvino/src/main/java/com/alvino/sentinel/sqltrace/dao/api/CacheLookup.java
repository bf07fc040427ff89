package com.alvino.sentinel.sqltrace.dao.api;

import com.alvino.sentinel.sqltrace.model.cache.CacheKey;

import java.sql.SQLException;
import java.util.List;

/**
 * Finds the cache entries of a key.
 */
public interface CacheLookup {

    List findByKey(CacheKey key) throws SQLException;
}
