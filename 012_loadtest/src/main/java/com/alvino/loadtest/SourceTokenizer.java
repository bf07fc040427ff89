package com.alvino.loadtest;

// Referenced classes of package com.alvino.loadtest:
//            Keyword

public final class SourceTokenizer {
	protected static final int TOKEN_WORD = 1;
	protected static final int TOKEN_NUMBER = 2;
	protected static final int TOKEN_STRING = 3;
	protected static final int TOKEN_COMMENT = 4;
	protected static final int TOKEN_SYMBOL = 5;
	protected static final int TOKEN_EOF = 6;
	/**
	 * Each entry pairs the token code nextToken returns with the keyword name that findKeyword
	 * matches, ignoring case.
	 */
	private static Keyword[] KEYWORDS = {
			new Keyword(268, decodeString("")),
			new Keyword(256, decodeString("")), new Keyword(262, decodeString("")),
			new Keyword(259, decodeString("")), new Keyword(263, decodeString("")),
			new Keyword(260, decodeString("")), new Keyword(261, decodeString("")),
			new Keyword(264, decodeString("")), new Keyword(258, decodeString("")),
			new Keyword(265, decodeString("")), new Keyword(257, decodeString("")),
			new Keyword(272, decodeString("")), new Keyword(269, decodeString("")),
			new Keyword(266, decodeString("")), new Keyword(267, decodeString("")),
			new Keyword(271, decodeString("")) };
	private char[] text;
	private int length;
	private int tokenStart = 0;
	private int position = 0;
	private int tokenLength = 0;
	private String tokenText = "";
	/**
	 * 1 means scanning between tokens; 2, 3 and 6 mean inside the three comment forms, and 4 and 5
	 * mean inside single- and double-quoted strings.
	 */
	private int state = 1;
	private StringBuffer tokenBuffer = new StringBuffer(1024);

	public int getTokenStart() {
		return tokenStart;
	}

	public int getPosition() {
		return position;
	}

	public char charAt(int i) {
		return text[i];
	}

	public String substring(int i, int j) {
		// The second argument is a character count, not an end index, because
		// String.valueOf(char[], int, int) takes an offset and a count.
		return String.valueOf(text, i, j);
	}

	public void setInput(String source) {
		tokenText = "";
		state = 1;
		tokenStart = 0;
		tokenLength = 0;
		position = 0;
		length = source.length();
		text = new char[length + 1];
		source.getChars(0, length, text, 0);
		// A zero sentinel after the last character lets nextToken read text[l + 1] at the final
		// position without going out of bounds.
		text[length] = 0;
	}

	private Keyword findKeyword(String word) {
		int kwcount = KEYWORDS.length;
		for (int idx = 0; idx < kwcount; idx++) {
			if (word.compareToIgnoreCase(KEYWORDS[idx].name) == 0) {
				return KEYWORDS[idx];
			}
		}

		return null;
	}

	public String getTokenText() {
		return tokenText;
	}

	int nextToken() {
		char quote = '\0';
		tokenBuffer.setLength(0);
		for (int l = position; l < length; l++) {
			char ch = text[l];
			char nextCh = text[l + 1];

			switch (state) {
			case 1:
				// Whitespace and finished comments loop back through here, so tokenStart ends up
				// at the first character of the next token.
				tokenStart = l;
				break;

			case 2:
				// inside a /* */ comment
				if (ch == '*' && nextCh == '/') {
					l++;
					state = 1;
				}
				continue;

			case 3:
				// inside a -- comment, which ends at the line break
				if (ch == '\n')
					state = 1;
				continue;

			case 4:
			case 5:
				// The quotes themselves stay in the token text; for example, 'it''s' yields the
				// tokenText 'it's' with a single inner quote.
				tokenBuffer.append(ch);
				if (ch != quote)
					continue;
				// a doubled quote stands for one quote character
				if (nextCh == quote) {
					l++;
					continue;
				}
				state = 1;
				position = l + 1;
				tokenLength = position - tokenStart;
				tokenText = tokenBuffer.toString();
				return 1024;

			case 6:
				// inside a { } comment
				if (ch == '}')
					state = 1;
				continue;

			default:
				continue;
			}

			if (ch == '/' && nextCh == '*') {
				l++;
				state = 2;
				continue;
			}
			if (ch == '-' && nextCh == '-') {
				l++;
				state = 3;
				continue;
			}
			if (ch == '\'') {
				state = 4;
				quote = ch;
				tokenBuffer.append(ch);
				continue;
			}
			if (ch == '\"') {
				state = 5;
				quote = ch;
				tokenBuffer.append(ch);
				continue;
			}
			if (ch == '{') {
				state = 6;
				continue;
			}
			if (Character.isJavaIdentifierStart(ch) || ch == '$') {
				// Example: for the input abc+1 this returns 1026 with text abc and position 3; the
				// next calls give '+', then 1025 with text 1, then 0.
				while (l < length && Character.isJavaIdentifierPart(text[l]))
					tokenBuffer.append(text[l++]);
				tokenLength = l - tokenStart;
				tokenText = tokenBuffer.toString();
				Keyword keyword = findKeyword(tokenText);
				position = l;
				if (keyword == null)
					return 1026;
				return keyword.token;
			}
			if (Character.isDigit(ch)) {
				while (l < length && Character.isDigit(text[l]))
					tokenBuffer.append(text[l++]);
				tokenLength = l - tokenStart;
				tokenText = tokenBuffer.toString();
				position = l;
				return 1025;
			}
			tokenLength = 1;
			tokenText = String.valueOf(ch);
			if (ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n'
					|| ch == '\f')
				continue;
			position = l + 1;
			return ch;
		}

		// Also reached when the input ends inside a comment or an unterminated string, so that
		// text is dropped and 0 is returned.
		position = length;
		return 0;
	}

	// XORs each character with a repeating five-character key
	private static String decodeString(String s) {
		char ac[] = s.toCharArray();
		int i = ac.length;
		char c1;
		int idx = 0;
		while (idx < i) {
			switch (idx % 5) {
			case 0:
				c1 = '`';
				break;

			case 1:
				c1 = 'Q';
				break;

			case 2:
				c1 = '\004';
				break;

			case 3:
				c1 = 'v';
				break;

			default:
				c1 = 'q';
				break;
			}
			ac[idx] ^= c1;
			idx++;
		}

		return new String(ac);
	}

}
