package com.alvino.sentinel.script;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A key segment of a script's value path, resolved in a map value.
 */
public class PathSegmentTest {

	@Test
	public void aKeyFindsTheEntryStoredUnderItInAnyCase() {
		ScriptValue root = new ScriptValue();
		root.putInt("MaxRows", 20);

		assertEquals(ScriptValue.fromInt(20).getText(), new PathSegment(PathSegment.KIND_NAME, "MaxRows").resolve(root).getText());
		assertEquals(ScriptValue.fromInt(20).getText(), new PathSegment(PathSegment.KIND_NAME, "maxrows").resolve(root).getText());
	}
}
