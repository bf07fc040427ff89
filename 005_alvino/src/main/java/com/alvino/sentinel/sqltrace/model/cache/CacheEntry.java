/*
 * Read-only pairing of a CacheKey with its CacheValue, the type returned by Cache.findEntry.
 */
package com.alvino.sentinel.sqltrace.model.cache;

public interface CacheEntry
{

    CacheKey getKey();

    CacheValue getValue();
}
