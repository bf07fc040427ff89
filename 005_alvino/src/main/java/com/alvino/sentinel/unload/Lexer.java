package com.alvino.sentinel.unload;

@SuppressWarnings("unused")
class Lexer {
	// token returned to signal end of text
	static final int TT_EOF = 0;

	// token returned for keywords and identifiers
	static final int TT_WORD = 260;

	// token returned for quoted string constants
	static final int TT_STRING = 261;

	// token returned for numbers
	static final int TT_NUMBER = 262;

	protected static final int STATE_NORMAL = 1;
	protected static final int STATE_BLOCK_COMMENT = 2;
	protected static final int STATE_LINE_COMMENT = 3;
	protected static final int STATE_SINGLE_QUOTE = 4;
	protected static final int STATE_DOUBLE_QUOTE = 5;

	// keywords recognized while scanning identifiers
	Keyword[] keywords = new Keyword[0];

	private char[] chars;
	private int length;

	public int tokenStart;
	private int position, tokenLength;
	private String text = "";

	private int state = STATE_NORMAL;
	private boolean atEnd;

	private StringBuffer buffer = new StringBuffer(1024);

	public int getTokenStart() {
		return this.tokenStart;
	}

	public int getPosition() {
		return this.position;
	}

	public char charAt(int pos) {
		return this.chars[pos];
	}

	public String substring(int pos, int len) {
		return String.valueOf(this.chars, pos, len);
	}

	public void setInput(String input) {
		// create a copy of the input string in our internal buffer and append a
		// zero char
		this.text = "";
		this.state = STATE_NORMAL;
		this.position = this.tokenStart = this.tokenLength = 0;
		this.length = input.length();
		this.chars = new char[this.length + 1];
		input.getChars(0, this.length, this.chars, 0);
		this.chars[this.length] = 0;
	}

	private Keyword findKeyword(String word) {
		for (int i = 0, len = this.keywords.length; i < len; i++) {
			if (word.compareToIgnoreCase(this.keywords[i].word) == 0) {
				return this.keywords[i];
			}
		}
		return null;
	}

	public String getText() {
		return this.text;
	}

	int nextToken() throws ProbeException {
		// reset string buffer to assemble token text
		this.buffer.setLength(0);

		int pos = this.position;
		while (pos < this.length) 
		{
			char ch = this.chars[pos];
			char nextCh = this.chars[pos + 1];

			switch (this.state) 
			{
			case STATE_NORMAL:
				// keep token text offsets
				this.tokenStart = pos;

				// check for start of block comment: '/*'
				if (ch == '/' && nextCh == '*') {
					pos++;
					this.state = STATE_BLOCK_COMMENT;

					// check for start of line comment: '--'
				} else if (ch == '-' && nextCh == '-') {
					pos++;
					this.state = STATE_LINE_COMMENT;

					// check for start of single quoted string: '-'
				} else if (ch == '\'') {
					this.state = STATE_SINGLE_QUOTE;

					// make sure, opening quote is part of token text
					this.buffer.append(ch);

					// check for start of double quoted string: "-"
				} else if (ch == '\"') {
					this.state = STATE_DOUBLE_QUOTE;

					// make sure, opening quote is part of token text
					this.buffer.append(ch);

					// check for unquoted identifier or keywords
				} else if (Character.isJavaIdentifierStart(ch)) {
					// scan for rest of identifier
					while (pos < this.length && Character.isJavaIdentifierPart(this.chars[pos])) {
						this.buffer.append(this.chars[pos++]);
					}
					this.tokenLength = pos - this.tokenStart;
					this.text = this.buffer.toString();

					// check for keywords, if not keyword: return TT_WORD token
					Keyword keyw = findKeyword(this.text);

					// reset offset before emitting token
					this.position = pos;

					// return TT_WORD token for unrecognized keywords and
					// identifiers
					if (keyw == null) {
						return TT_WORD;
					}

					// return specific token type for recognized keywords
					else {
						return keyw.type;
					}
				} else if (Character.isDigit(ch)) {
					while (pos < this.length && Character.isDigit(this.chars[pos])) {
						this.buffer.append(this.chars[pos++]);
					}
					this.tokenLength = pos - this.tokenStart;
					this.text = this.buffer.toString();

					// we consumed all digits up to the next non-digit, so
					// adjust position and return token type
					this.position = pos;

					return TT_NUMBER;
				} else {
					// simply return the char

					this.text = String.valueOf(ch);

					// skip white space chars
					if (ch == ' ' || ch == '\011' || ch == '\015' || ch == '\012' || ch == '\014') {
						break;
					}
					this.position = pos + 1;

					return ch;
				}
				break;
			case STATE_BLOCK_COMMENT:
				// check for end of block comment: '*/'
				if (ch == '*' && nextCh == '/') {
					pos++;
					this.state = STATE_NORMAL;
				}
				break;
			case STATE_LINE_COMMENT:
				// check for end of line: '\n'
				if (ch == '\n') {
					this.state = STATE_NORMAL;
				}
				break;
			case STATE_SINGLE_QUOTE:
				this.buffer.append(ch);

				// check for end of quoted string: `'`
				if (ch == '\'') {
					if (nextCh == '\'') {
						// escaped quote: ''
						pos++;
					} else {
						this.state = STATE_NORMAL;
						this.position = pos + 1;
						this.tokenLength = this.position - this.tokenStart;
						this.text = this.buffer.toString();
						return TT_STRING;
					}
				}
				break;
			case STATE_DOUBLE_QUOTE: {
				this.buffer.append(ch);

				// check for end of quoted string: `"`
				if (ch == '"') {
					if (nextCh == '"') {
						// escaped quote: ""
						pos++;
					} else {
						this.state = STATE_NORMAL;
						this.position = pos + 1;
						this.tokenLength = this.position - this.tokenStart;
						this.text = this.buffer.toString();
						return TT_STRING;
					}
				}
			}
				break;
			}

			pos++;
		}
		this.position = this.length;
		// reading past the end a second time is an error
		if (this.atEnd)
			throw new ProbeException();
		this.atEnd = true;
		return 0;
	}

	static String unquote(String string) {
		if (string != null) {
			if (string.length() > 0) {
				int quoteCh = string.charAt(0);
				if (quoteCh == '\'' || quoteCh == '\"') {
					StringBuffer buffer = new StringBuffer(string.length());
					for (int i = 1, len = string.length() - 1; i < len; i++) {
						char c = string.charAt(i);
						if (c == quoteCh && string.charAt(i + 1) == quoteCh) {
							i++;
						}
						buffer.append(c);
					}
					return buffer.toString();
				}
			}
		}
		return string;
	}

}
