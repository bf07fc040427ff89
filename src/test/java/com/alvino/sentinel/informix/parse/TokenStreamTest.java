/*
 * Reads tokens from a TokenStream over a short input holding a name, a comma, a number, a comment
 * and a quoted string with a doubled quote. The test checks each token's type code and text, that
 * 0 marks the end, and that reset replays the tokens from the start.
 */
package com.alvino.sentinel.informix.parse;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TokenStreamTest {

	@Test
	public void tokensAreReadThroughTheLexerAndReplayedAfterReset() {
		TokenStream stream = new TokenStream("name, 42 /* note */ 'it''s'");
		assertEquals(Token2.KEYWORD_THIRD, stream.nextType());
		assertEquals("name", stream.currentText());
		// A single punctuation character comes back with its own char value as the type.
		assertEquals(',', stream.nextType());
		assertEquals(Token2.KEYWORD_SECOND, stream.nextType());
		assertEquals("42", stream.currentText());
		// The comment yields no token, so the next type read belongs to the quoted string.
		assertEquals(Token2.KEYWORD_FIRST, stream.nextType());
		// The doubled quote inside the string is reduced to a single quote in the token text.
		assertEquals("'it's'", stream.currentText());
		assertEquals(0, stream.nextType());
		stream.reset();
		assertEquals(Token2.KEYWORD_THIRD, stream.nextType());
		assertEquals("name", stream.currentText());
	}
}
