/*
 * CacheValue holding a string, such as the second column JdbcCache reads per row; getData returns
 * it unchanged, null included.
 */
package com.alvino.sentinel.sqltrace.model.cache;

public class StringCacheValue implements CacheValue
{

    String value;

    public StringCacheValue(String value)
    {
        this.value = value;
    }

    public Object getData()
    {
        return value;
    }
}
