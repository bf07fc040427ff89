/*
 * Maps character offsets in loaded text to points, where x is the position within the line
 * counting from 0 and y is the line counting from 1. Offsets past the end of the text map to null.
 */
package com.alvino.sentinel.cmdline.sqlexec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Point;

import org.junit.Test;

public class LineLocatorTest {

	@Test
	public void offsetsMapToLineAndColumnAndPastTheEndToNothing() throws Exception {
		LineLocator locator = LineLocator.load("abc\nde");
		assertEquals(new Point(2, 1), locator.positionOf(2));
		assertEquals(2, locator.positionOf(5).y);
		// "abc\nde" has 6 characters, so offset 6 is past its end; in "abc\ndef" the same offset
		// is the "f", at (2,2).
		assertNull(locator.positionOf(6));
		assertEquals(new Point(2, 2), LineLocator.load("abc\ndef").positionOf(6));
	}
}
