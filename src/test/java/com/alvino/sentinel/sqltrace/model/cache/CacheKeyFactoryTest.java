/*
 * Checks that CacheKeyFactory.forKey picks the key by its argument's runtime type, returns null
 * for null and refuses other types.
 */
package com.alvino.sentinel.sqltrace.model.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CacheKeyFactoryTest {

	@Test
	public void keyKindFollowsTheValueType() {
		assertTrue(CacheKeyFactory.forKey(new Long(5)) instanceof LongCacheKey);
		assertEquals(new Integer(7), CacheKeyFactory.forKey(new Integer(7)).getValue());
		// A String key holds the string's hashCode as an Integer, not the string itself.
		assertEquals(new Integer("sql".hashCode()), CacheKeyFactory.forKey("sql").getValue());
		assertNull(CacheKeyFactory.forKey(null));
	}

	@Test(expected = IllegalArgumentException.class)
	public void otherValuesAreRefused() {
		CacheKeyFactory.forKey(new Double(1));
	}
}
