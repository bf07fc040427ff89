/*
 * Checks that a syntax node takes its offset and text from its token and, given a first and a last
 * token, spans from the first's start to the last's end.
 */
package com.alvino.sqlparse;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SqlNodeTest {

	private static SqlToken token(String text, int offset) {
		SqlToken token = new SqlToken();
		token.setText(text);
		token.setOffset(offset);
		return token;
	}

	@Test
	public void spanRunsFromTheFirstTokenToTheEndOfTheLast() {
		SqlNode node = new SqlNode(token("orders", 7));
		assertEquals(7, node.getOffset());
		assertEquals("orders", node.getText());
		node.setSpanFrom(token("select", 3), token("t", 20));
		assertEquals(3, node.getOffset());
		// The span ends after 't' at 20 + 1 = 21, so its length is 21 - 3 = 18.
		assertEquals(18, node.getLength());
	}
}
