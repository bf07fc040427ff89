/*
 * Payload stored against a cache key and given back as an untyped Object; JdbcCache builds
 * StringCacheValue instances.
 */
package com.alvino.sentinel.sqltrace.model.cache;

public interface CacheValue
{

    Object getData();
}
