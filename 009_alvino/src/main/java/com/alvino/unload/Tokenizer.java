package com.alvino.unload;

/**
 * Splits SQL text into identifiers, numbers, quoted strings and
 * single-character tokens, skipping whitespace and comments.
 */
class Tokenizer {
    static final int TOKEN_EOF = 0;

    /**
     * The symbols we understand.
     */
    Symbol[] symbols = new Symbol[0];

    /**
     * The current input (expression).
     */
    private char[] chars;

    /**
     * The length of the current expression
     */
    private int length;

    /**
     * The start of the current token.
     */
    public int tokenStart;

    /**
     * The current position in the expression
     */
    private int position;

    /**
     * The length of the current token.
     */
    private int tokenLength;

    /**
     * The text of the current token.
     */
    private String token = "";

    /**
     * The current scanning state.
     */
    private int state = STATE_CODE;

    /**
     * Scanning ordinary text.
     */
    protected static final int STATE_CODE = 1;

    /**
     * Inside a block comment.
     */
    protected static final int STATE_BLOCK_COMMENT = 2;

    /**
     * Inside a line comment.
     */
    protected static final int STATE_LINE_COMMENT = 3;

    /**
     * Inside a single-quoted string.
     */
    protected static final int STATE_SINGLE_QUOTE = 4;

    /**
     * Inside a double-quoted string.
     */
    protected static final int STATE_DOUBLE_QUOTE = 5;

    /**
     * Set once the end of input has been returned.
     */
    private boolean finished;

    /**
     * The buffer we will use to build tokens.
     */
    private StringBuffer buffer = new StringBuffer(1024);

    static final int TOKEN_IDENTIFIER = 260;

    static final int TOKEN_STRING = 261;

    static final int TOKEN_NUMBER = 262;

    /**
     * Gets the TokenStart attribute of the Tokenizer object
     *
     * @return The TokenStart value
     */
    public int getTokenStart() {
        return tokenStart;
    }

    /**
     * Gets the Position attribute of the Tokenizer object
     *
     * @return The Position value
     */
    public int getPosition() {
        return position;
    }

    /**
     * Gets the character at the given index of the input
     *
     * @param index index into the input
     *
     * @return The CharAt value
     */
    public char charAt(final int index) {
        return chars[index];
    }

    /**
     * Gets a part of the input
     *
     * @param offset start index
     * @param length number of characters
     *
     * @return The Substring value
     */
    public String substring(final int offset, final int length) {
        return String.valueOf(chars, offset, length);
    }

    /**
     * Sets the Input attribute of the Tokenizer object
     *
     * @param input The new Input value
     */
    public void setInput(final String input) {
        token = "";
        state = STATE_CODE;
        tokenStart = 0;
        tokenLength = 0;
        position = 0;
        length = input.length();
        chars = new char[length + 1];
        input.getChars(0, length, chars, 0);
        chars[length] = '\0';
    }

    /**
     * Searches the symbols for a name, ignoring case.
     *
     * @param s the name to look up
     *
     * @return the matching symbol, or null
     */
    private Symbol findSymbol(final String s) {
        int i = 0;
        final int length = symbols.length;
        while (i < length) {
            if (s.compareToIgnoreCase(symbols[i].name) == 0) {
                return symbols[i];
            }

            if (Column.flag != 0) {
                break;
            }

            ++i;
        }

        return null;
    }

    /**
     * Gets the Token attribute of the Tokenizer object
     *
     * @return The Token value
     */
    public String getToken() {
        return token;
    }

    /*
     *  Removes the surrounding quotes of a quoted token and collapses doubled quotes.
     */
    static String unquote(final String s) {
        final int n = Column.flag;
        if (n != 0 || s == null || s.length() == 0) {
            return s;
        }
        final char quote = s.charAt(0);
        if (quote != '\'' && quote != '\"') {
            return s;
        }
        final StringBuffer sb = new StringBuffer(s.length());
        for (int i = 1; i < s.length() - 1; ++i) {
            final char char1 = s.charAt(i);
            if (char1 == quote && s.charAt(i + 1) == quote) {
                ++i;
            }

            sb.append(char1);
        }

        return sb.toString();
    }

    /**
     * Parse the next token
     *
     * @return the token type, a single character, or 0 at the end of input
     *
     * @exception TokenException if called again after the end of input
     */
    int nextToken() throws TokenException {
        final int n = Column.flag;
        buffer.setLength(0);
        int n2 = position;
        if (n == 0) {
            while (n2 < length) {
                final char c = chars[n2];
                final char c2 = chars[n2 + 1];
                switch (state) {
                    case STATE_CODE: {
                        tokenStart = n2;
                        if (c == '/' && c2 == '*') {
                            ++n2;
                            state = STATE_BLOCK_COMMENT;
                        }
                        else if (c == '-' && c2 == '-') {
                            ++n2;
                            state = STATE_LINE_COMMENT;
                        }
                        else if (c == '\'') {
                            state = STATE_SINGLE_QUOTE;
                            buffer.append(c);
                        }
                        else if (c == '\"') {
                            state = STATE_DOUBLE_QUOTE;
                            buffer.append(c);
                        }
                        else if (Character.isJavaIdentifierStart(c)) {
                            while (n2 < length && Character.isJavaIdentifierPart(chars[n2])) {
                                buffer.append(chars[n2++]);
                            }
                            tokenLength = n2 - tokenStart;
                            token = buffer.toString();
                            final Symbol symbol = findSymbol(token);
                            position = n2;
                            if (symbol == null) {
                                return TOKEN_IDENTIFIER;
                            }
                            return symbol.type;
                        }
                        else if (Character.isDigit(c)) {
                            while (n2 < length && Character.isDigit(chars[n2])) {
                                buffer.append(chars[n2++]);
                            }
                            tokenLength = n2 - tokenStart;
                            token = buffer.toString();
                            position = n2;
                            return TOKEN_NUMBER;
                        }
                        else {
                            token = String.valueOf(c);
                            if (c != ' ' && c != '\t' && c != '\r' && c != '\n' && c != '\f') {
                                position = n2 + 1;
                                return c;
                            }
                        }
                        break;
                    }
                    case STATE_BLOCK_COMMENT: {
                        if (c == '*' && c2 == '/') {
                            ++n2;
                            state = STATE_CODE;
                        }
                        break;
                    }
                    case STATE_LINE_COMMENT: {
                        if (c == '\n') {
                            state = STATE_CODE;
                        }
                        break;
                    }
                    case STATE_SINGLE_QUOTE: {
                        buffer.append(c);
                        if (c == '\'') {
                            // a doubled quote stays inside the string
                            if (c2 == '\'') {
                                ++n2;
                            }
                            else {
                                state = STATE_CODE;
                                position = n2 + 1;
                                tokenLength = position - tokenStart;
                                token = buffer.toString();
                                return TOKEN_STRING;
                            }
                        }
                        break;
                    }
                    case STATE_DOUBLE_QUOTE: {
                        buffer.append(c);
                        if (c == '\"') {
                            // a doubled quote stays inside the string
                            if (c2 == '\"') {
                                ++n2;
                            }
                            else {
                                state = STATE_CODE;
                                position = n2 + 1;
                                tokenLength = position - tokenStart;
                                token = buffer.toString();
                                return TOKEN_STRING;
                            }
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
                ++n2;
            }
        }
        position = length;
        if (n != 0) {
            return finished ? 1 : 0;
        }
        if (finished) {
            throw new TokenException();
        }
        finished = true;
        return TOKEN_EOF;
    }
}
