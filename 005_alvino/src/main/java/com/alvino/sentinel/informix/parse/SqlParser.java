/*
 * Splits SQL text into statements by running the lexer's tokens through a state machine in
 * tokenize, which also records the first three words and keyword codes of each statement. When a
 * statement ends, addStatement classifies it from those codes, cuts and trims its text from the
 * input, builds a SqlStatement and resets the per-statement fields. These fields hold mutable
 * state for one input, so each parse call builds a fresh parser.
 */
package com.alvino.sentinel.informix.parse;

import java.util.Vector;

/**
 * Splits SQL text into statements. The numeric token codes used
 * below are the ones returned by {@link SqlLexer}.
 */
public final class SqlParser {

	/**
	 * Parser states for tokenize; only INITIAL, COMMENT, OPERATOR, LIST and END end a statement on
	 * a ';' token.
	 */
	private static final int STATE_INITIAL = 0;
	private static final int STATE_KEYWORD = 1;
	private static final int STATE_IDENT = 2;
	private static final int STATE_NUMBER = 3;
	private static final int STATE_STRING = 4;
	private static final int STATE_SYMBOL = 5;
	private static final int STATE_COMMENT = 6;
	private static final int STATE_OPERATOR = 7;
	private static final int STATE_PARAM = 8;
	private static final int STATE_FUNC = 9;
	private static final int STATE_LIST = 10;
	private static final int STATE_END = 11;

	private SqlLexer lexer = new SqlLexer();
	private Vector statements = new Vector(1);

	// current knowledge about the statement so far
	int position = 0;
	/**
	 * addStatement stops once position reaches this, so trailing empty text adds no statement.
	 */
	int inputLength = 0;
	int firstKeyword;
	int secondKeyword;
	String firstWord;
	String secondWord;
	String thirdWord;
	/**
	 * Set by token 271 in the LIST and END states; classify uses it to choose between two types,
	 * and addStatement clears it.
	 */
	boolean negated = false;
	// index of the current word within the statement
	int depth;

	/**
	 * Name passed to the next SqlStatement; several states fill it from a token, and addStatement
	 * clears it.
	 */
	String value;

	/** Just parse the sql and return an array of elements */
	public static SqlStatement[] parse(String sql) {
		// A new parser per call, since its fields hold the state of one input.
		SqlParser parser = new SqlParser();
		parser.tokenize(sql);
		return (SqlStatement[])parser.statements.toArray(
				new SqlStatement[parser.statements.size()]);
	}

	/** Works out the statement type from the first two keywords */
	int classify() {
		// Maps the first two keyword codes to a type: first 256 with second 257 gives 4, with 262
		// gives 9, and any pair not listed gives 0.
		switch(firstKeyword) {
			case 256:
				if (secondKeyword == 257 || secondKeyword == 258) return 4;
				return (secondKeyword == 262) ? 9 : 0;
			case 263:
				if (secondKeyword == 257 || secondKeyword == 258) return 5;
				return (secondKeyword == 262) ? 10 : 0;
			case 272:
				return (secondKeyword == 262) ? 11 : 0;
			case 262:
				return 8;
			case 273:
				if (secondKeyword == 275) return 0;
				return negated ? 12 : 14;
			case 274:
				return negated ? 13 : 15;
			default:
				return 0;
		}
	}

	void addStatement() {
		if (position >= inputLength) return;

		// #1 decide the type of statement
		int type = classify();

		// #2 work out the text to be used, dealing with whitespace
		String name = value;
		// The name is saved above before these per-statement fields are cleared.
		depth = 0;
		firstKeyword = 0;
		secondKeyword = 0;
		value = null;
		negated = false;
		int start = position;
		// skip leading whitespace
		while (start < inputLength && Character.isWhitespace(lexer.charAt(start))) {
			start++;
		}
		// The text runs from the trimmed start to the lexer's current position, after the last
		// token read.
		int length = lexer.getPosition() - start;
		if (length < 0) return;
		// skip trailing whitespace
		while (length > 0 && (Character.isWhitespace(lexer.charAt(start + length - 1))
				|| Character.isSpaceChar(lexer.charAt(start + length - 1)))) {
			// Both checks are needed because isSpaceChar also matches no-break spaces that
			// isWhitespace rejects.
			length--;
		}

		// #3 there is a statement
		String text = lexer.substring(start, length);
		String clientSql = null;
		// Joins up to three upper-cased words, so select, x and from give "SELECT X FROM"; a later
		// word is used only if the earlier ones exist.
		if (firstWord != null) {
			clientSql = firstWord.toUpperCase();
			if (secondWord != null) {
				clientSql += " " + secondWord.toUpperCase();
				if (thirdWord != null) {
					clientSql += " " + thirdWord.toUpperCase();
				}
			}
		}

		// finalise for the next round
		firstWord = null;
		secondWord = null;
		thirdWord = null;

		// add the statement
		SqlStatement statement = new SqlStatement(text, type, start, length, name);
		statement.setClientSql(clientSql);
		statements.add(statement);
		// The next statement's text begins where this scan stopped.
		position = lexer.getPosition();
	}


	void resetPending() {
	}


	private void tokenize(String sql) {
		int state = STATE_INITIAL;
		int ttype;
		int key = 0;
		firstKeyword = 0;
		secondKeyword = 0;
		firstWord = null;
		secondWord = null;
		thirdWord = null;
		depth = 0;
		negated = false;
		if (sql == null) sql = "";

		inputLength = sql.length();
		position = 0;
		lexer.setInput(sql);
		while ((ttype = lexer.nextToken()) != 0) {
			key = ttype;
			// depth counts tokens in the current statement; the first three fill the word and
			// keyword fields.
			if (depth == 0) {
				firstKeyword = ttype;
				firstWord = lexer.getText();
			}
			switch(depth) {
				case 1:
					secondKeyword = ttype;
					secondWord = lexer.getText();
					break;
				case 2:
					thirdWord = lexer.getText();
					break;
			}

			// For a statement starting 263 then 262, the unquoted third word becomes the name.
			if (depth == 2 && firstKeyword == 263
					&& secondKeyword == 262) {
				value = unquote(thirdWord);
			}

			switch(state) {
				case STATE_INITIAL:
					switch(ttype) {
						case ';':
							addStatement();
							// continue skips depth++, so the token after the ';' starts the next
							// statement at depth 0.
							continue;
						case 256:
							state = STATE_KEYWORD;
							break;
						case 262:
							if (depth == 0) state = STATE_OPERATOR;
							break;
						case 273:
							state = STATE_LIST;
							break;
						case 274:
							state = STATE_END;
							break;
						case 1024:
							resetPending();
							break;
					}
					break;
				case STATE_KEYWORD:
					switch(ttype) {
						case 257:
							state = STATE_IDENT;
							break;
						case 258:
							state = STATE_NUMBER;
							break;
						case 259:
							// does not count as a word
							depth--;
							break;
						case 262:
							state = STATE_COMMENT;
							break;
						default:
							state = STATE_INITIAL;
					}
					break;
				case STATE_IDENT:
					if (ttype == 260) state = STATE_STRING;
					else if (ttype == 261) state = STATE_FUNC;
					if (depth == 2) value = lexer.getText();
					break;
				case STATE_NUMBER:
					if (ttype == 260) state = STATE_SYMBOL;
					else if (ttype == 261) state = STATE_PARAM;
					if (depth == 2) value = lexer.getText();
					break;
				case STATE_STRING:
					if (ttype == 257) state = STATE_INITIAL;
					else if (ttype != 260) state = STATE_IDENT;
					break;
				case STATE_SYMBOL:
					if (ttype == 258) state = STATE_INITIAL;
					else if (ttype != 260) state = STATE_NUMBER;
					break;
				case STATE_COMMENT:
					switch(ttype) {
						case ';':
							addStatement();
							state = STATE_INITIAL;
							continue;
						case 1024:
							String quoted = lexer.getText();
							// Drops the first and last characters without checking them, unlike
							// unquote.
							value = quoted.substring(1, quoted.length() - 1);
							break;
						default:
							value = lexer.getText();
					}
					state = STATE_INITIAL;
					break;
				case STATE_OPERATOR:
					state = STATE_INITIAL;
					if (ttype == ';') {
						addStatement();
						continue;
					}
					// This state is entered only when 262 was the first token; the next token's
					// unquoted text becomes the name.
					value = unquote(lexer.getText());
					break;
				case STATE_PARAM:
					// Token 265 returns to the initial state; anything else goes back to
					// STATE_NUMBER.
					state = (ttype == 265) ? STATE_INITIAL : STATE_NUMBER;
					break;
				case STATE_FUNC:
					state = (ttype == 265) ? STATE_INITIAL : STATE_IDENT;
					break;
				case STATE_LIST:
					switch(ttype) {
						case 271:
							negated = true;
							break;
						case 275:
							state = STATE_INITIAL;
							break;
					}
					if (ttype == ';') {
						addStatement();
						state = STATE_INITIAL;
						negated = false;
						continue;
					}
					break;
				case STATE_END:
					if (ttype == 271) negated = true;
					if (ttype == ';') {
						addStatement();
						state = STATE_INITIAL;
						negated = false;
						continue;
					}
					break;
			}

			depth++;
		}
		// Input not ending in ';', including empty input where key stays 0, still flushes its last
		// statement.
		if (key != ';') {
			addStatement();
			return;
		}
		// A final ';' in a state that does not handle it was not yet added, so it is flushed here.
		if (state == STATE_INITIAL) return;
		addStatement();
	}

	private String unquote(String ident) {
		// Removes one pair of enclosing characters only when the first is a single or double
		// quote.
		switch(ident.charAt(0)) {
			case '"':
			case '\'':
				ident = ident.substring(1, ident.length() - 1);
				break;
		}
		return ident;
	}

}
