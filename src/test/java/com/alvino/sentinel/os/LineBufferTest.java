/*
 * Feeds chunks of output to LineBuffer and reads whole lines back with next. A line is handed out
 * only once its terminator has arrived, and both \r\n and \n end a line without appearing in its
 * text. next gives null when no whole line is left, and discardConsumed drops lines already read
 * while keeping the unterminated remainder for the next append.
 */
package com.alvino.sentinel.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LineBufferTest {

	@Test
	public void partialOutputIsJoinedAndHandedOutOnlyOnceTerminated() {
		LineBuffer buffer = new LineBuffer();
		buffer.append("ab");
		// "ab" has no terminator yet, so no line is ready.
		assertFalse(buffer.hasNext());
		buffer.append("c\r\nde\n");
		assertEquals("abc", buffer.next());
		assertEquals("de", buffer.next());
		// After both terminated lines have been read, next gives null rather than throwing.
		assertNull(buffer.next());
	}

	@Test
	public void discardingKeepsTheUnterminatedLine() {
		LineBuffer buffer = new LineBuffer();
		buffer.append("one\ntw");
		assertEquals("one", buffer.next());
		// Discarding removes "one" but keeps "tw", which the later "o\n" completes to "two".
		buffer.discardConsumed();
		buffer.append("o\n");
		assertTrue(buffer.hasNext());
		assertEquals("two", buffer.next());
	}
}
