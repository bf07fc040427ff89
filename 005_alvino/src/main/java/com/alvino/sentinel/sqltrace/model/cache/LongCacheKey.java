/*
 * CacheKey wrapping a Long, typically an integer key column; getValue returns the wrapped object,
 * which may be null.
 */
package com.alvino.sentinel.sqltrace.model.cache;

public class LongCacheKey implements CacheKey
{

    Long value = null;

    public LongCacheKey(Long value)
    {
        this.value = value;
    }

    public Number getValue()
    {
        return value;
    }
}
