/*
 * Splits a string on a multi-character delimiter into a list of tokens, then hands them out in
 * order through a cursor. The constructor does all the splitting, and `hasMoreTokens`,
 * `countTokens` and `nextToken` only read the stored list and position. For example, "a,b,,c" with
 * "," gives a, b, an empty token and c, while a trailing delimiter adds no empty last token.
 */
package com.alvino.testdatagen.wizard;

import java.util.Vector;

class DelimitedTokenizer {
	Vector tokens;
	int position;

	DelimitedTokenizer(final String text, final String delimit) {
		tokens = new Vector(10);
		int delimitPosn, delimitLen;
		String token = "";
		String temp = text;
		delimitPosn = temp.indexOf(delimit);
		// A delimiter preceded by a backslash is skipped only once per search, and the backslash
		// stays in the token: "a\,b,c" gives "a\,b" and "c".
		if (delimitPosn > 0) {
			if (temp.charAt(delimitPosn - 1) == '\\') {
				delimitPosn = temp.indexOf(delimit, delimitPosn
						+ delimit.length());
			}
		}
		delimitLen = delimit.length();
		while ((delimitPosn > -1) && (delimitPosn < temp.length())) {
			token = temp.substring(0, delimitPosn);
			tokens.add(token);
			temp = temp.substring(delimitPosn + delimitLen);
			delimitPosn = temp.indexOf(delimit);
			if (delimitPosn > 0) {
				if (temp.charAt(delimitPosn - 1) == '\\') {
					delimitPosn = temp.indexOf(delimit, delimitPosn
							+ delimit.length());
				}
			}
		}
		// Whatever text is left after the last delimiter becomes the final token only if it is
		// non-empty.
		delimitPosn = temp.length();
		if (delimitPosn > 0) {
			tokens.add(temp);
		}
	}

	boolean hasMoreTokens() {
		if (position < tokens.size()) {
			return true;
		} else {
			return false;
		}
	}

	int countTokens() {
		return tokens.size();
	}

	String nextToken() {
		String token;
		if (position >= tokens.size()) {
			token = null;
		} else {
			token = (String) tokens.elementAt(position);
			position++;
		}
		return token;
	}
}
