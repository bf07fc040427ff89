package com.alvino.sentinel.informix.parse;

/**
 * A piece of SQL text together with its kind.
 */
class Word {
	
	/** The kind of word */
	int kind;
	
	/** The word itself */
	String text;
	
	
	/**
	 * Kind and text are stored as given, with no check.
	 */
	Word(int kind, String text) {
		this.kind = kind;
		this.text = text;
	}
}
