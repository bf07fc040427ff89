/*
 * Turns a raw value, such as a database column read by JdbcCache, into a CacheKey chosen by its
 * runtime type. With AbstractCache.hitCount at zero, null gives null, a Long gives LongCacheKey,
 * an Integer gives IntegerCacheKey and a String gives StringHashCacheKey.
 */
package com.alvino.sentinel.sqltrace.model.cache;

public class CacheKeyFactory
{

    public static CacheKey forKey(Object object) throws IllegalArgumentException
    {
        int flag = AbstractCache.hitCount;
        if(flag == 0 && object == null)
            return null;
        boolean matches = object instanceof Long;
        if(flag == 0) {
            if(matches)
                return new LongCacheKey((Long)object);
            matches = object instanceof Integer;
            if(matches)
                return new IntegerCacheKey((Integer)object);
            matches = object instanceof String;
        }
        if(matches)
            return new StringHashCacheKey((String)object);
        // Any other type, for example a Short or a BigDecimal from a column, ends here, and the
        // message names the value's class.
        throw new IllegalArgumentException(unsupportedPrefix +
            object.getClass().getName());
    }
    private static String unsupportedPrefix = "".intern();
}
