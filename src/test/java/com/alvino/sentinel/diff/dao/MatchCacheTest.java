/*
 * Stores matches for ordered pairs of DbObjects together with a count, and looks them up. A match
 * stored with a lower count must not replace one with a higher count, while a higher count does
 * replace it. Lookup here finds an entry by the objects' types whatever their names, and swapping
 * the pair finds nothing.
 */
package com.alvino.sentinel.diff.dao;

import com.alvino.sentinel.dbaccess.DbObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class MatchCacheTest {

    private static DbObject object(String type, String name) {
        return new DbObject(null, type, name) {
        };
    }

    @Test
    public void keepsTheMatchWithTheHighestCountForEqualKeys() throws Exception {
        MatchCache cache = new MatchCache();
        cache.storeMatch(object("orders", "a"), object("items", "b"), "first", 5);
        cache.storeMatch(object("orders", "a"), object("items", "b"), "weaker", 3);
        // Looking up objects named c and d still returns "first", so for these pairs the key
        // depends on the types orders and items, not on the names.
        assertEquals("first", cache.lookupMatch(object("orders", "c"), object("items", "d")));

        cache.storeMatch(object("orders", "a"), object("items", "b"), "stronger", 8);
        assertEquals("stronger", cache.lookupMatch(object("orders", "a"), object("items", "b")));
        // The same two objects in reverse order find nothing, so the first and second positions
        // are not interchangeable.
        assertNull(cache.lookupMatch(object("items", "b"), object("orders", "a")));
    }
}
