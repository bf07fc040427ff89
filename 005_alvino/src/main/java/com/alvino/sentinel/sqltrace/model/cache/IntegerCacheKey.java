/*
 * CacheKey wrapping an Integer; getValue returns the same object that was passed in, which may be
 * null.
 */
package com.alvino.sentinel.sqltrace.model.cache;

public class IntegerCacheKey implements CacheKey
{

    Integer value = null;

    public IntegerCacheKey(Integer value)
    {
        this.value = value;
    }

    public Number getValue()
    {
        return value;
    }
}
