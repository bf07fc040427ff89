/*
 * Splits SQL text into tokens, one per call. setInput copies the text and resets position and
 * state. Each later nextToken call skips whitespace, comments and brace blocks, returns the next
 * token's code, and leaves its text and start in fields read by the getters. The scanning state
 * persists between calls, and words are matched against the fixed keyword table to pick their
 * codes.
 */
package com.alvino.refanalyzer.impl;

public class SqlTokenizer {

    /**
     * Scanner states; any state other than STATE_DEFAULT means the scan is inside a comment, a
     * quoted string or a brace block.
     */
    protected static final int STATE_DEFAULT = 1;
    protected static final int STATE_BLOCK_COMMENT = 2;
    protected static final int STATE_LINE_COMMENT = 3;
    protected static final int STATE_SINGLE_QUOTE = 4;
    protected static final int STATE_DOUBLE_QUOTE = 5;
    protected static final int STATE_BRACE = 6;
    /**
     * Holds codes 256 to 269, 271 and 272; findKeyword returns the first entry whose text matches.
     */
    private static Keyword[] KEYWORDS;

    static {
        KEYWORDS = (new Keyword[] {
                new Keyword(268, decodeString("")), new Keyword(256, decodeString("")), new Keyword(262, decodeString("")),
                new Keyword(259, decodeString("")), new Keyword(263, decodeString("")), new Keyword(260, decodeString("")),
                new Keyword(261, decodeString("")), new Keyword(264, decodeString("")), new Keyword(258, decodeString("")),
                new Keyword(265, decodeString("")), new Keyword(257, decodeString("")), new Keyword(272, decodeString("")),
                new Keyword(269, decodeString("")), new Keyword(266, decodeString("")), new Keyword(267, decodeString("")),
                new Keyword(271, decodeString(""))
        });
    }

    private int length;
    /**
     * Input text plus one trailing 0 char, so reading the character after the last one stays in
     * bounds.
     */
    private char[] chars;
    private int tokenStart = 0;
    private int position = 0;
    private int tokenLength = 0;
    private String tokenText = "";

    public int getTokenStart() {
        return tokenStart;
    }

    public int getPosition() {
        return position;
    }

    public char charAt(int i) {
        return chars[i];
    }

    /**
     * Passes j to String.valueOf(char[], int, int), which reads it as a count of chars starting at
     * i.
     */
    public String substring(int i, int j) {
        return String.valueOf(chars, i, j);
    }

    private int state;
    private StringBuffer buffer;

    /**
     * Must be called before nextToken; it clears any state left from earlier input, so an unclosed
     * comment or string does not carry over.
     */
    public void setInput(String text) {
        tokenText = "";
        state = STATE_DEFAULT;
        tokenStart = tokenLength = position = 0;
        length = text.length();
        chars = new char[length + 1];
        text.getChars(0, length, chars, 0);
        chars[length] = 0;
    }

    private static String decodeString(String encoded) {
        char[] letters = encoded.toCharArray();
        int pass = 0;
        // XOR every character with a key that cycles over five values
        while (pass < letters.length) {
            int mask;
            switch (pass % 5) {
            case 0:
                mask = 112;
                break;
            case 1:
                mask = 57;
                break;
            case 2:
                mask = 123;
                break;
            case 3:
                mask = 74;
                break;
            default:
                mask = 98;
                break;
            }
            letters[pass] = (char) (letters[pass] ^ mask);
            pass++;
        }
        return new String(letters);
    }

    /**
     * Scans the table in order, ignoring case; null means the word is not a keyword.
     */
    private Keyword findKeyword(String name) {
        for (int i = 0, max = KEYWORDS.length; i < max; i++) {
            if (name.compareToIgnoreCase(KEYWORDS[i].text) == 0) {
                return KEYWORDS[i];
            }
        }

        return null;
    }

    public SqlTokenizer() {
        buffer = new StringBuffer(1024);
        state = STATE_DEFAULT;
    }

    public String getTokenText() {
        return tokenText;
    }

    // Returns 0 at the end of input, a keyword code, 1024 for a quoted string,
    // 1025 for a number, 1026 for any other identifier, or the character itself.
    public int nextToken() {
        char ch, ch2;
        char quote = 0;
        // Quoted strings, identifiers and numbers collect their text here; it is cleared at each
        // call.
        buffer.setLength(0);
        for (;; position++)
        {
            // Also reached inside an unclosed comment, string or brace block, which return 0 and
            // keep their state.
            if (position >= length)
            {
                position = length;
                return 0;
            }
            ch = chars[position];
            // Stays in bounds at the last character because of the 0 at chars[length].
            ch2 = chars[position + 1];
            switch (state)
            {
            case STATE_DEFAULT:
                tokenStart = position;
                if (ch == '/' && ch2 == '*')
                {
                    // Together with the loop's increment, this steps past both chars that open the
                    // comment.
                    position++;
                    state = STATE_BLOCK_COMMENT;
                }
                else
                if (ch == '-' && ch2 == '-')
                {
                    position++;
                    state = STATE_LINE_COMMENT;
                }
                else
                if (ch == '\'')
                {
                    // The opening quote goes into the text, so a returned string keeps both of its
                    // quotes.
                    state = STATE_SINGLE_QUOTE;
                    quote = ch;
                    buffer.append(ch);
                }
                else
                if (ch == '"')
                {
                    state = STATE_DOUBLE_QUOTE;
                    quote = ch;
                    buffer.append(ch);
                }
                else
                if (ch == '{')
                {
                    state = STATE_BRACE;
                } else
                if (Character.isJavaIdentifierStart(ch))
                {
                    // Leaves position just past the word, and the return skips the loop's
                    // increment, so no char is lost; for "select x" the word ends at 6 and the
                    // next call starts at the space.
                    for (; position < length && Character.isJavaIdentifierPart(chars[position]); position++)
                        buffer.append(chars[position]);
                    tokenLength = position - tokenStart;
                    tokenText = buffer.toString();
                    Keyword kwd = findKeyword(tokenText);
                    return kwd == null ? 1026 : kwd.code;
                } else
                if (Character.isDigit(ch))
                {
                    // Reads only plain digits: "12.5" gives 1025 for "12", then '.', then 1025 for
                    // "5".
                    while (position < length && Character.isDigit(chars[position]))
                        buffer.append(chars[position++]);
                    tokenLength = position - tokenStart;
                    tokenText = buffer.toString();
                    return 1025;
                } else
                {
                    tokenLength = 1;
                    tokenText = String.valueOf(ch);
                    // Space, tab, CR, LF and form feed are skipped, but tokenText and tokenLength
                    // are still set to that char.
                    if (ch != 32 && ch != 9 && ch != 13 && ch != 10 && ch != 12)
                    {
                        // Advanced by hand because the return bypasses the loop increment.
                        position++;
                        return ch;
                    }
                }
                break;

            case STATE_BLOCK_COMMENT:
                if (ch == '*' && ch2 == '/')
                {
                    position++;
                    state = STATE_DEFAULT;
                }
                break;

            case STATE_LINE_COMMENT:
                // The comment ends at the newline, which the loop increment then passes over.
                if (ch != '\n')
                    break;
                state = STATE_DEFAULT;
                break;

            case STATE_SINGLE_QUOTE:
            case STATE_DOUBLE_QUOTE:
                buffer.append(ch);
                // For 'it''s' the text is 'it's', while tokenLength counts all 7 source chars.
                if (ch == quote)
                {
                    if (ch2 == quote)
                    {
                        // a doubled quote is kept once and the string goes on
                        position++;
                        break;
                    }
                    state = STATE_DEFAULT;
                    position++;
                    tokenLength = position - tokenStart;
                    tokenText = buffer.toString();
                    return 1024;
                }
                break;

            case STATE_BRACE:
                // 125 is '}', and the closing brace is consumed without producing a token.
                if (ch == 125)
                    state = STATE_DEFAULT;
                break;
            }
        }
    }
}
