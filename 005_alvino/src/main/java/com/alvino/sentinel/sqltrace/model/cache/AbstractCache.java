/*
 * Base for Cache implementations that keeps entries in an in-memory HashMap: subclasses fill it
 * through putEntry, and callers read it through findEntry.
 */
package com.alvino.sentinel.sqltrace.model.cache;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractCache implements Cache
{
  /**
   * Static, so one value is shared by every cache and read by CacheKeyFactory, StringHashCacheKey
   * and JdbcCache, which branch on whether it is zero; it starts at 0.
   */
  public static int hitCount;

  /**
   * HashMap matches keys by equals and hashCode, and the key classes in this package do not
   * override either, so a lookup finds an entry only when given the same key object.
   */
  Map entries = new HashMap();

  /**
   * Returns null when nothing is stored under the key.
   */
  public CacheEntry findEntry(CacheKey key)
  {
    return (CacheEntry)entries.get(key);
  }

  /**
   * Replaces any earlier value for the same key; HashMap accepts a null key or value.
   */
  protected void putEntry(CacheKey key, CacheValue value)
  {
    entries.put(key, value);
  }
}
