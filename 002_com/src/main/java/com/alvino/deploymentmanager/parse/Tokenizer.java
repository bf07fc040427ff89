/*
 * Splits a source string into tokens one call at a time. setInput loads the text and resets all
 * state; each later nextToken call returns a type code and leaves the token's start offset and
 * text readable through getTokenStart and getTokenText. Slash-star block comments, double-dash
 * line comments and whitespace are skipped. Quoted text becomes one string literal. Identifiers
 * that match the keyword table case-insensitively get that keyword's code.
 */
package com.alvino.deploymentmanager.parse;

public class Tokenizer
{
    protected static final int STATE_NORMAL = 1;
    protected static final int STATE_BLOCK_COMMENT = 2;
    protected static final int STATE_LINE_COMMENT = 3;
    protected static final int STATE_SINGLE_QUOTE = 4;
    protected static final int STATE_DOUBLE_QUOTE = 5;
    /**
     * Texts pass through decode when the class loads; findKeyword returns the first match in this
     * order.
     */
    private static Keyword[] KEYWORDS =
        { new Keyword(Token2.TOKEN_TYPE_268, decode("")),
            new Keyword(Token2.TOKEN_TYPE_256, decode("")),
            new Keyword(Token2.TOKEN_TYPE_262, decode("")),
            new Keyword(Token2.TOKEN_TYPE_259, decode("")),
            new Keyword(Token2.TOKEN_TYPE_263, decode("")),
            new Keyword(Token2.TOKEN_TYPE_260, decode("")),
            new Keyword(Token2.TOKEN_TYPE_261, decode("")),
            new Keyword(Token2.TOKEN_TYPE_264, decode("")),
            new Keyword(Token2.TOKEN_TYPE_258, decode("")),
            new Keyword(Token2.TOKEN_TYPE_265, decode("")),
            new Keyword(Token2.TOKEN_TYPE_257, decode("")),
            new Keyword(Token2.TOKEN_TYPE_269, decode("")),
            new Keyword(Token2.TOKEN_TYPE_266, decode("")),
            new Keyword(Token2.TOKEN_TYPE_267, decode("")),
            new Keyword(Token2.TOKEN_TYPE_271, decode("")) };

    private char[] chars;

    /**
     * Character count of the input, not counting the terminating 0 that setInput appends to chars.
     */
    private int length;

    private int tokenStart = 0;

    /**
     * Index where the next nextToken call resumes scanning.
     */
    private int position = 0;

    private int tokenLength = 0;

    private String tokenText = "";

    private int state = STATE_NORMAL;
    /**
     * Reused for every token; nextToken clears it first.
     */
    private StringBuffer textBuffer;

    public Tokenizer()
    {
        textBuffer = new StringBuffer(1024);
    }

    public int getTokenStart()
    {
        return tokenStart;
    }

    public int getPosition()
    {
        return position;
    }

    /**
     * Index length is valid and returns the appended 0.
     */
    public char charAt(int position)
    {
        return chars[position];
    }

    public String substring(int pos, int len)
    {
        return String.valueOf(chars, pos, len);
    }

    public void setInput(String src)
    {
        this.tokenText = "";

        this.state = STATE_NORMAL;
        this.tokenStart = 0;
        this.tokenLength = 0;
        this.position = 0;
        this.length = src.length();
        // The extra slot holds 0 so nextToken can read chars[i + 1] at the last character without
        // leaving the array.
        this.chars = new char[this.length + 1];
        src.getChars(0, this.length, this.chars, 0);
        this.chars[this.length] = 0;
    }

    private Keyword findKeyword(String text)
    {
        for (int i = 0, count = KEYWORDS.length; i < count; i++) {
            // Linear, case-insensitive scan; null means the text is an ordinary identifier, so
            // "Abc" and "ABC" get the same result.
            if (text.compareToIgnoreCase(KEYWORDS[i].text) == 0) {
                return KEYWORDS[i];
            }
        }

        return null;
    }

    public String getTokenText()
    {
        return tokenText;
    }

    public int nextToken()
    {
        // Local to the call, because a literal is always either closed or run to end of input
        // within the call that opened it.
        char delim = 0;
        textBuffer.setLength(0);

        int i = position;
        // Each pass looks at the current and next character. An unclosed comment or quote consumes
        // the rest of the input, and the call then returns 0.
        while (i < length) {
            char ch = chars[i];
            char ch2 = chars[(i + 1)];

            if (state == STATE_NORMAL)
            {
                // Reset on every normal-state character, so after skipped whitespace or a comment
                // it points at the token's first character.
                this.tokenStart = i;

                if ((ch == '/') && (ch2 == '*')) {
                    i++;
                    state = STATE_BLOCK_COMMENT;
                }
                else if ((ch == '-') && (ch2 == '-')) {
                    i++;
                    state = STATE_LINE_COMMENT;
                } else if (ch == '\'') {
                    delim = ch;
                    state = STATE_SINGLE_QUOTE;
                    textBuffer.append(ch);
                } else if (ch == '"') {
                    delim = ch;
                    state = STATE_DOUBLE_QUOTE;
                    textBuffer.append(ch);
                }
                else {
                    if (Character.isJavaIdentifierStart(ch)) {
                        // The i < length test is needed because isJavaIdentifierPart accepts the 0
                        // padding character.
                        while ((i < length) && (Character.isJavaIdentifierPart(chars[i])))
                        {
                            textBuffer.append(chars[(i++)]);
                        }

                        this.tokenLength = (i - this.tokenStart);
                        this.tokenText = textBuffer.toString();

                        Keyword k = findKeyword(this.tokenText);
                        this.position = i;

                        return k == null ? Token2.IDENTIFIER : k.code;
                    }
                    // Only runs of digits count, so "3.14" yields NUMBER, '.', NUMBER.
                    if (Character.isDigit(ch)) {
                        while (i < length) {
                            if (!Character.isDigit(chars[i]))
                            {
                                break;
                            }

                            textBuffer.append(chars[(i++)]);
                        }

                        this.tokenLength = (i - this.tokenStart);
                        this.tokenText = textBuffer.toString();
                        this.position = i;

                        return Token2.NUMBER;
                    }

                    this.tokenLength = 1;
                    this.tokenText = String.valueOf(ch);

                    // whitespace is skipped, any other character is returned as its own token
                    if ((ch != ' ') && (ch != '\t') && (ch != '\r') && (ch != '\n') && (ch != '\f')) {
                        this.position = (i + 1);
                        // The character's own value is the type, so '(' returns 40.
                        return ch;
                    }
                }

            }
            else
            {
                switch (this.state) {
                case STATE_SINGLE_QUOTE:
                case STATE_DOUBLE_QUOTE:
                    // For a doubled delimiter, as in 'it''s', only one quote of the pair goes into
                    // the text, while the token still spans both.
                    if (ch == delim)
                    {
                        textBuffer.append(ch);

                        if (ch2 == delim) {
                            i++;
                        }
                        else {
                            state = STATE_NORMAL;
                            this.position = (i + 1);
                            this.tokenLength = (this.position - this.tokenStart);
                            this.tokenText = textBuffer.toString();
                            // The text includes both surrounding quotes.
                            return Token2.STRING_LITERAL;
                        }
                    } else {
                        textBuffer.append(ch);
                    }break;
                case STATE_BLOCK_COMMENT:
                    if ((ch == '*') && (ch2 == '/')) {
                      i++;
                      state = STATE_NORMAL;
                    }
                    break;
                case STATE_LINE_COMMENT:
                    // The newline ends the comment and is itself skipped by the increment below.
                    if (ch == '\n')
                      state = STATE_NORMAL;
                    break;
                default:
                }
            }
            i++;
        }

        // Position stays pinned at length, so later calls keep returning 0 until setInput is
        // called again.
        this.position = length;
        return 0;
    }

    /**
     * XORs each character with a five-character key cycled by index modulo 5; applying it twice
     * restores the input.
     */
    private static String decode(String s)
    {
        char[] ablechar = s.toCharArray();
        int l = ablechar.length;
        for (int i = 0; l != 1 ? i < l : i == 0; i++) {
            ablechar[i] = (char) (ablechar[i] ^ (i % 5 == 0 ? '\032' :
                          i % 5 == 1 ? 'C' : i % 5 == 2 ? '\005' : i % 5 == 3 ? 'A' : '_'));
        }
        return new String(ablechar);
    }
}
