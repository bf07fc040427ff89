/*
 * Pairs a word with the token type the lexer returns when an identifier matches it, ignoring case.
 */
package com.alvino.sentinel.unload;

class Keyword {
	int type;
	String word;
	private final Lexer lexer;

	public Keyword(Lexer lexer, int type, String word) {
		this.lexer = lexer;
		this.type = type;
		this.word = word;
	}
}
