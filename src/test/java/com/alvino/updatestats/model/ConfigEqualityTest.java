/*
 * Checks equals and hashCode of the update statistics configuration classes: entries whose labels
 * differ only in case, sets holding the same keys in another order, and option groups with the
 * same or different names. Every entry shares one ConfigRef built from an UpdatePolicy.
 */
package com.alvino.updatestats.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvino.updatestats.api.config.ConfigEntry;
import com.alvino.updatestats.api.config.ConfigKey;
import com.alvino.updatestats.api.config.ConfigRef;
import com.alvino.updatestats.api.config.ConfigSet;
import com.alvino.updatestats.api.config.ItemName;

import org.junit.Test;

/**
 * The statistics' configuration entries, sets and option groups, as kept in
 * hash collections and compared with each other.
 */
public class ConfigEqualityTest {

	private final ConfigRef ref = new ConfigSetting(new UpdatePolicy("informix", "daily", 1, ""), "low", false);

	@Test
	public void entriesWhoseLabelsDifferInCaseHashAlike() {
		// Only the label's case differs, so both equality and the hash code must ignore case, or a
		// hash set would keep both entries.
		ConfigEntry upper = new UpdateConfig(null, ref, "Customer", "informix");
		ConfigEntry lower = new UpdateConfig(null, ref, "customer", "informix");

		assertEquals(upper, lower);
		assertEquals(upper.hashCode(), lower.hashCode());
	}

	@Test
	public void setsHoldingTheSameKeysInAnotherOrderAreEqual() {
		// The anonymous subclass answers every query with false or null, so any equality here
		// comes only from the keys given to the constructor.
		assertEquals(set(new Object[] {"a", "b", "c"}), set(new Object[] {"b", "c", "a"}));
		assertFalse(set(new Object[] {"a", "b", "d"}).equals(set(new Object[] {"b", "c", "a"})));
	}

	@Test
	public void groupsAreEqualByNameAlone() {
		boolean verified = UpdateConfig.verified;
		// UpdateConfig.verified is a static flag; it is set for this check and restored in
		// finally, so later tests see its old value even if an assertion fails.
		UpdateConfig.verified = true;
		try {
			assertFalse(new OptionGroup("level", new ConfigKey[0]).equals(new OptionGroup("mode", new ConfigKey[0])));
			assertTrue(new OptionGroup("level", new ConfigKey[0]).equals(new OptionGroup("level", new ConfigKey[0])));
		} finally {
			UpdateConfig.verified = verified;
		}
	}

	private static ConfigSet set(Object[] keys) {
		return new ConfigSet(keys) {
			public boolean isEmpty() {
				return false;
			}

			public boolean containsEntry(ConfigEntry entry) {
				return false;
			}

			public boolean containsKey(ConfigKey key) {
				return false;
			}

			public boolean containsItem(ItemName name) {
				return false;
			}

			public boolean containsRef(ConfigRef ref) {
				return false;
			}

			public String flagName(short code) {
				return null;
			}
		};
	}
}
