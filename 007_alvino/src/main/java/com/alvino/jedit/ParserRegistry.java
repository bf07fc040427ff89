package com.alvino.jedit;

import java.util.HashMap;

/**
 * The words the completion found before, each with its result; the completion asks it
 * first and empties it when its popup is put away.
 */
class ParserRegistry {
	private static final ParserRegistry instance = new ParserRegistry();

	private final HashMap results = new HashMap();

	static ParserRegistry getInstance() {
		return instance;
	}

	synchronized ParseResult find(String word) {
		return (ParseResult) results.get(word);
	}

	synchronized void clear() {
		results.clear();
	}
}
