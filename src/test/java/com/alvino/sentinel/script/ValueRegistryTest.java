package com.alvino.sentinel.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/**
 * A value registered under a name is applied to the configuration of that name, and that
 * configuration is collected as bound.
 */
public class ValueRegistryTest {

	@Test
	public void appliesAndCollectsTheBoundConfiguration() {
		ValueRegistry registry = new ValueRegistry();
		registry.registerInt("limit", 5);
		ScriptValue pending = new ScriptValue();
		assertTrue(registry.apply(ConfigLookup.find("limit"), pending));
		assertEquals(ScriptValue.fromInt(5).getText(), pending.getText());
		assertFalse(registry.apply(ConfigLookup.find("other"), new ScriptValue()));
		Vector bound = new Vector();
		registry.collect(bound);
		assertEquals(1, bound.size());
		assertEquals("limit", ((ScriptConfig) bound.get(0)).getKey());
	}
}
