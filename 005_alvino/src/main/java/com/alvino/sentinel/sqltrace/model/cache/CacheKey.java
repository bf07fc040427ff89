/*
 * Identity of a cache entry, given as a Number; the implementations wrap a Long, an Integer or a
 * string's hash code.
 */
package com.alvino.sentinel.sqltrace.model.cache;

public interface CacheKey
{

    Number getValue();
}
