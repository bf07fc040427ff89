/*
 * Splits source text into statements by pulling tokens from an SPLMiniLexer and running them
 * through a small state machine in parse. A terminating token (code 59), or the end of input,
 * calls markStatement. markStatement trims whitespace around the span since the previous statement
 * and classifies it from its first two token codes. It then stores a StatementInfo with the text,
 * kind, offsets, an optional parameter and an uppercase keyword. Per-statement state lives in
 * shared fields that markStatement resets, so each splitStatements call builds a fresh parser.
 */
package com.alvino.ifxstudio.miniparse;

import java.util.Vector;

public final class SPLMiniParser {
	private SPLMiniLexer lexer = new SPLMiniLexer();

	/**
	 * Statements in source order, one per markStatement call that gets past its early returns.
	 */
	private Vector statements = new Vector(1);
	/**
	 * Lexer position where the last recorded statement ended; the next statement's span starts
	 * here.
	 */
	int lastStatementEnd = 0;
	int inputTextLength = 0;
	int firstToken;
	int secondToken;
	String firstWord;
	String secondWord;
	String thirdWord;
	boolean hasWhereToken = false;
	/**
	 * Index of the current token within the statement; only indexes 0 to 2 are stored as words.
	 */
	int tokenCounter;
	String statementParameter;

	public static StatementInfo[] splitStatements(String sourceText) {
		SPLMiniParser parser = new SPLMiniParser();
		parser.parse(sourceText);
		return (StatementInfo[]) parser.statements.toArray(new StatementInfo[parser.statements.size()]);
	}

	/**
	 * Maps the first two token codes to a kind number, and any pair not listed gives 0. For
	 * example, first 263 and second 257 give 5; first 273 gives 0 when the second is 275, else 12
	 * or 14 depending on hasWhereToken.
	 */
	int classifyStatement() {
		switch (firstToken) {
			case 272 :
				switch (secondToken) {
					case 262 :
						return 11;
				}
				break;
			case 262 :
				return 8;
			case 263 :
				switch (secondToken) {
					case 257 :
					case 258 :
						return 5;
					case 262 :
						return 10;
				}
				break;
			case 256 :
				switch (secondToken) {
					case 257 :
					case 258 :
						return 4;
					case 262 :
						return 9;
				}
				break;
			case 273 :
				if (secondToken == 275) {
					return 0;
				}
				return hasWhereToken ? 12 : 14;
			case 274 :
				return hasWhereToken ? 13 : 15;
		}
		return 0;
	}

	void markStatement() {
		// Nothing is left after the last statement, so no empty entry is added.
		if (lastStatementEnd >= this.inputTextLength) {
			return;
		}
		int kind = this.classifyStatement();
		String statementParameter = this.statementParameter;
		firstToken = secondToken = this.tokenCounter = 0;
		this.statementParameter = null;
		this.hasWhereToken = false;
		// Trim statement start
		int start = lastStatementEnd;
		while (start < this.inputTextLength && Character.isWhitespace(lexer.charAt(start))) {
			start++;
		}
		// end is a span length, not an offset. If lastStatementEnd is 10 and two spaces follow,
		// start becomes 12 and the length is the lexer position minus 12.
		int end = lexer.yyposition() - start;
		if (end < 0)
			return;
		// Trim statement end
		while (end > 0 && Character.isWhitespace(lexer.charAt(start + end - 1))) {
			end--;
		}
		String statementText = lexer.getRange(start, end);
		String statementKeyword = null;
		// Builds the keyword from up to three words. For example, words "a" and "b" with no third
		// word give "A B".
		if (firstWord != null) {
			statementKeyword = firstWord.toUpperCase();
			if (secondWord != null) {
				statementKeyword += " " + secondWord.toUpperCase();
				if (thirdWord != null) {
					statementKeyword += " " + thirdWord.toUpperCase();
				}
			}
		}
		firstWord = secondWord = thirdWord = null;
		StatementInfo stmtInfo = new StatementInfo(statementText, kind, start, end, statementParameter);
		stmtInfo.setKeyword(statementKeyword);
		statements.add(stmtInfo);
		lastStatementEnd = lexer.yyposition();
	}

	void markQuote() {
	}

	private void parse(String sourceText) {
		// Null input is parsed as an empty text.
		sourceText = (sourceText == null) ? "" : sourceText;
		int currentState = 0;
		int lastToken = 0;
		inputTextLength = sourceText.length();
		lastStatementEnd = firstToken = secondToken = 0;
		firstWord = secondWord = thirdWord = null;
		this.tokenCounter = 0;
		this.hasWhereToken = false;
		lexer.setSourceText(sourceText);
		while (true) {
			int token = lexer.getNextToken();
			// Token 0 from the lexer ends the input.
			if (token == 0) {
				break;
			}
			lastToken = token;
			switch (this.tokenCounter) {
				case 0 :
					firstToken = token;
					firstWord = lexer.yytext();
					break;
				case 1 :
					secondToken = token;
					secondWord = lexer.yytext();
					break;
				case 2 :
					thirdWord = lexer.yytext();
					break;
			}
			// When the first two tokens are 263 then 262, the third word, with its quotes removed,
			// is the parameter.
			if (this.tokenCounter == 2 && firstToken == 263 && secondToken == 262) {
				statementParameter = unquote(thirdWord);
			}
			switch (currentState) {
				case 0 :
					switch (token) {
						case 59 :
							markStatement();
							// continue skips the tokenCounter++ at the end of the loop, so the
							// next statement starts counting at 0.
							continue;
						case 256 :
							currentState = 1;
							break;
						case 262 :
							// Goes to state 7 only when 262 opens the statement.
							if (this.tokenCounter == 0) {
								currentState = 7;
							}
							break;
						case 273 :
							currentState = 10;
							break;
						case 274 :
							currentState = 11;
							break;
						case 1024 :
							markQuote();
							break;
						default :
							break;
					}
					break;
				case 1 :
					switch (token) {
						case 257 :
							currentState = 2;
							break;
						case 258 :
							currentState = 3;
							break;
						case 262 :
							currentState = 6;
							break;
						case 259 :
						case 276 :
						case 277 :
							// Token is not counted as a statement word
							this.tokenCounter--;
							break;
						default :
							currentState = 0;
					}
					break;
				case 2 :
					// States 2 and 3 wait for 260 or 261, and the third token's text becomes the
					// parameter.
					if (token == 260) {
						currentState = 4;
					} else if (token == 261) {
						currentState = 9;
					}
					if (this.tokenCounter == 2) {
						statementParameter = lexer.yytext();
					}
					break;
				case 3 :
					if (token == 260) {
						currentState = 5;
					} else if (token == 261) {
						currentState = 8;
					}
					if (this.tokenCounter == 2) {
						statementParameter = lexer.yytext();
					}
					break;
				case 4 :
					// Repeated 260 tokens stay in state 4, 257 returns to state 0, and any other
					// token goes back to state 2.
					if (token == 257) {
						currentState = 0;
					} else if (token != 260) {
						currentState = 2;
					}
					break;
				case 5 :
					if (token == 258) {
						currentState = 0;
					} else if (token != 260) {
						currentState = 3;
					}
					break;
				case 6 :
					switch (token) {
						case 59 :
							markStatement();
							currentState = 0;
							continue;
						case 1024 :
							// A 1024 token has its first and last characters dropped.
							statementParameter = lexer.yytext().substring(1, lexer.yytext().length() - 1);
							break;
						default :
							statementParameter = lexer.yytext();
							break;
					}
					currentState = 0;
					break;
				case 7 :
					currentState = 0;
					if (token == 59) {
						markStatement();
						continue;
					}
					// The token after a leading 262 becomes the parameter, unquoted.
					statementParameter = unquote(lexer.yytext());
					break;
				case 8 :
					// States 8 and 9 return to 0 only on 265.
					currentState = (token == 265) ? 0 : 3;
					break;
				case 9 :
					currentState = (token == 265) ? 0 : 2;
					break;
				case 10 :
					switch (token) {
						// States 10 and 11 run to the terminator and only note 271; in state 10,
						// 275 returns to state 0.
						case 271 :
							hasWhereToken = true;
							break;
						case 275 :
							currentState = 0;
							break;
						default :
							break;
					}
					if (token == 59) {
						markStatement();
						currentState = 0;
						hasWhereToken = false;
						continue;
					}
					break;
				case 11 :
					if (token == 271) {
						hasWhereToken = true;
					}
					if (token == 59) {
						markStatement();
						currentState = 0;
						hasWhereToken = false;
						continue;
					}
					break;
				default :
					break;
			}
			tokenCounter++;
		}
		// EOF of source
		if (lastToken != 59 || currentState != 0) {
			markStatement();
		}
	}

	/**
	 * Drops the first and last characters when the text starts with a quote, so 'abc' gives abc.
	 * The text must not be empty.
	 */
	private String unquote(String text) {
		switch (text.charAt(0)) {
			case '\'' :
			case '\"' :
				return text.substring(1, text.length() - 1);
			default :
				return text;
		}
	}

	private static final int KIND_NONE = 0;
	private static final int KIND_SELECT = 1;
	private static final int KIND_INSERT = 2;
	private static final int KIND_UPDATE = 3;
	private static final int KIND_DELETE = 4;
	private static final int KIND_CREATE = 5;
	private static final int KIND_DROP = 6;
	private static final int KIND_ALTER = 7;
	private static final int KIND_CALL = 8;
	private static final int KIND_SET = 9;
	private static final int KIND_GRANT = 10;
	private static final int KIND_OTHER = 11;

}
