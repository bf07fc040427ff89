/*
 * Reflows SQL text by tokenizing it with SqlTokenizer and recording line breaks with indentation
 * as Token2 entries at offsets in the original string. These are then inserted into the unchanged
 * input. Indentation grows in steps of three when a keyword-class token appears, and drops when a
 * parenthesis opened before such a keyword closes. Commas break the line only when the running
 * line length exceeds MAX_LINE_LENGTH. format creates a fresh instance for each call, so no state
 * carries over between inputs.
 */
package com.alvino.refanalyzer.impl;

import java.util.Stack;
import java.util.Vector;

class SqlFormatter {
	SqlTokenizer tokenizer;
	
	/**
	 * Not final, so changing it changes the comma-break threshold for all later calls.
	 */
	static int MAX_LINE_LENGTH = 60;
	
	private static final String EMPTY_STRING = "";

	
	public static String format(String sql) {
		return new SqlFormatter().formatSql(sql);
	}
	
	private SqlFormatter() {
		tokenizer = new SqlTokenizer();
	}
	
	/** build indentation of the given width */
	private static String indent(int count) {
		// Widths above 20 use count/20 whole copies plus a prefix of count % 20; for example, 45
		// gives two copies and a prefix of 5.
		if (count <= 20) {
			return decode("").substring(0, count);
		}
		StringBuffer buf = new StringBuffer(count);
        int x = count / 20;
        for (int i = 0; i < x; i++) {
            buf.append(decode(""));
	    }
		buf.append(decode("").substring(0, count % 20));
		return buf.toString();
	}
	
	private String formatSql(String sql) {
		tokenizer.setInput(sql);
		Vector tokens = new Vector();
		int lastToken = 0;
		int last = 0;
		Token2 lastKeyword = null;
		Token2 lastBreakpoint = null;
		Token2 lastParen = null;
		Stack openParens = new Stack();
		// Running line length: each token adds the span from the previous token's end to its own
		// end, and every inserted break resets it to the new indent width.
		int maxExpr = 0;
		int parenLevel = 0;
		int bracketLevel = 0;
		int indentLevel = 0;
		// The loop stops when nextToken returns 0.
		for (int t = tokenizer.nextToken(); t != 0; t = tokenizer.nextToken()) {
			int pos = tokenizer.getTokenStart();
			Token2 tok = new Token2(t, pos, tokenizer.getTokenText());
			maxExpr += tok.getEnd() - last;
			switch (t) {
				case '(':
					lastParen = tok;
					parenLevel++;
					break;
				case ')':
					// close the indentation opened after the matching (
					if (indentLevel > 1 && !openParens.empty()
							&& ((Integer) openParens.peek()).intValue() == parenLevel) {
						indentLevel--;
						int nextpos = (indentLevel * 3) + 1;
						tokens.add(new Token2(0, pos, "\n" + indent(nextpos)));
						maxExpr = nextpos;
						openParens.pop();
					}
					if (parenLevel > 0) {
						parenLevel--;
					}
					if (parenLevel == 0) {
						lastParen = null;
					}
					break;
				// comma ends expression
				case ',':
					if (bracketLevel > 0) {
						break;
					}
					// Inside one parenthesis with no keyword seen yet, a long line breaks after
					// the comma.
					if (lastParen != null && parenLevel == 1 && lastKeyword == null) {
						if (maxExpr > MAX_LINE_LENGTH) {
							tokens.add(new Token2(0, pos + 1, decode("")));
							maxExpr = 7;
						}
						break;
					}
					// A top-level comma after a keyword breaks when the line is long, unless a
					// breakpoint is pending; indentLevel 1 gives width 7.
					if (lastToken != '.' && parenLevel == 0 && lastKeyword != null
							&& lastBreakpoint == null && maxExpr > MAX_LINE_LENGTH) {
						int nextpos = 4 + indentLevel * 3;
						tokens.add(new Token2(0, pos + 1, "\n" + indent(nextpos)));
						maxExpr = nextpos;
					}
					break;
				case '[':
					bracketLevel++;
					break;
				case ']':
					if (bracketLevel > 0) {
						bracketLevel--;
					}
					break;
				case 264:
					// break before the token and remember it
					if (lastToken != '.' && lastKeyword != null) {
						int nextpos = indentLevel * 3;
						tokens.add(new Token2(0, pos, "\n" + indent(nextpos)));
						maxExpr = nextpos;
						lastBreakpoint = tok;
					}
					break;
				case 268:
					// break after the token when it follows a )
					if (lastToken == ')') {
						tokens.add(new Token2(0, pos + tok.getLength(), decode("")));
						maxExpr = 3;
					}
					break;
				case 269:
					// keyword starts a new indentation level
					lastKeyword = tok;
					// Only a keyword that directly follows a parenthesis is pushed, so only its
					// matching close parenthesis undoes the indent.
					if (lastToken == '(' && indentLevel > 0) {
						openParens.push(new Integer(parenLevel));
						int nextpos = indentLevel * 3 + 3;
						tokens.add(new Token2(0, pos, "\n" + indent(nextpos)));
						maxExpr = nextpos;
					}
					indentLevel++;
					lastBreakpoint = null;
					break;
				case 271:
					// break before the token after a pending breakpoint
					if (lastToken != '.' && lastBreakpoint != null) {
						int nextpos = indentLevel * 3;
						tokens.add(new Token2(0, pos, "\n" + indent(nextpos)));
						maxExpr = nextpos;
						lastBreakpoint = null;
					}
					break;
				default:
					break;
			}
			lastToken = tok.type;
			last = tok.getEnd();
		}
		// insert from the end so that earlier offsets stay valid
		StringBuffer buf = new StringBuffer(sql);
		for ( int i = tokens.size() ; --i >= 0; ) {
			Token2 ldb = (Token2) tokens.get(i);
			buf = buf.insert(ldb.offset, ldb.text);
		}
		return buf.toString();
	}

	/** decode an encoded string constant */
	private static String decode(String s) {
		// XORs each character with a key that repeats every five positions, so the output keeps
		// the input's length.
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 83;
					break;
				case 1:
					key = 111;
					break;
				case 2:
					key = 99;
					break;
				case 3:
					key = 33;
					break;
				default:
					key = 55;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}
