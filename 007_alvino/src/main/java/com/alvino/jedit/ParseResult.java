package com.alvino.jedit;

/**
 * A word of the SQL text as the completion found it before: the text it stands for.
 */
class ParseResult {
	private final String text;

	ParseResult(String text) {
		this.text = text;
	}

	String getText() {
		return text;
	}
}
