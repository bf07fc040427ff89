package com.alvino.sentinel.informix.parse;

import com.alvino.refanalyzer.impl.SqlTokenizer;

/**
 * The SQL tokenizer under the names this package calls it by.
 */
class SqlLexer extends SqlTokenizer {

	int nextType() {
		return nextToken();
	}

	int getStart() {
		return getTokenStart();
	}

	String getLength() {
		return getTokenText();
	}

	String currentText() {
		return getTokenText();
	}

	String getText() {
		return getTokenText();
	}
}
