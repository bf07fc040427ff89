/*
 * CacheKey that reduces a string to its String.hashCode, so distinct strings with equal hashes
 * give equal values: "Aa" and "BB" both give 2112. A null string gives 0.
 */
package com.alvino.sentinel.sqltrace.model.cache;

import com.alvino.sentinel.dbaccess.DbObject;

public class StringHashCacheKey implements CacheKey
{

    Integer hash;

    public StringHashCacheKey(String key)
    {
        int flag = AbstractCache.hitCount;
        // Computing the hash up front means getValue never needs the original string.
        int hashCode = key != null ? key.hashCode() : 0;
        hash = null;
        hash = new Integer(hashCode);
        if(DbObject.counter != 0) {
            flag++;
            AbstractCache.hitCount = flag;
        }
    }

    public Number getValue()
    {
        return hash;
    }
}
