package com.alvino.ifxstudio.miniparse;

/**
*  A mini lexer for SPL grammars. Its lexer rules are pretty
*  simple.
*/

public final class SPLMiniLexer {
    protected static final int NORMAL = 1;
    protected static final int C_COMMENT = 2;
    protected static final int ADA_COMMENT = 3;
    protected static final int SINGLE_QUOTE = 4;
    protected static final int DOUBLE_QUOTE = 5;
    protected static final int CURL_COMMENT = 6;

    /*=== private data members =============================================*/

    private char[] buffer;
    private int bufferLength;

    private int tokenStart;
    private int position;
    private int tokenLength;
    private String tokenText;

    private int state;

    private StringBuffer textBuffer;

    /*=== constructors =====================================================*/

    public SPLMiniLexer() {
        tokenStart = 0;
        position   = 0;
        tokenLength = 0;
        tokenText = "";
        state = NORMAL;
        textBuffer = new StringBuffer();
    }

    /*=== public methods ===================================================*/

    /**
    *  Returns the start position of the latest token in the
    *  string buffer provided by setSourceText().
    *
    *  @return The start position of the latest token scanned by
    *          the lexer.
    */

    public int yyoffset() {
        return tokenStart;
    }

    /**
    *  Returns the end position of the latest token.
    */
    
    public int yyposition() {
        return position;
    }

    /**
    *  Returns the character at the index specified in the source
    *  text array.
    *
    *  @param idx The character position.
    *
    *  @return The character at the position stated in idx.
    */

    public char charAt(int idx) {
        return buffer[idx];
    }

    /**
    *  Returns a sub string of the source text.
    *
    *  @param start The start position of the string to get.
    *  @param len The length of the text substring to get.
    *
    *  @return A substring starting at start with len characters.
    */

    public String getRange(int start, int len) {
        return String.valueOf(buffer, start, len);
    }

    /**
    *  Assigns a string of source text to scan for tokens. The
    *  characters are copied into a zero-terminated buffer.
    *
    *  @param text Text to scan.
    */

    public void setSourceText(String text) {
        tokenText    = "";
        state        = NORMAL;
        tokenStart   = 0;
        tokenLength  = 0;
        position     = 0;

        bufferLength = text.length();
        buffer       = new char[bufferLength + 1];

        text.getChars(0, bufferLength, buffer, 0);
        buffer[bufferLength] = (char) 0;
    }

    /**
    *  Scans through the table of reserved words and returns the
    *  corresponding table entry. If no entry is found, null is
    *  returned.
    *
    *  @return A reference to the table entry or null if nothing
    *          is found.
    */

    private Keyword findKeyword(String wrd) {
        for (int nIdx = 0, nLen = keywords.length; nIdx < nLen; nIdx++) {
            if (wrd.compareToIgnoreCase(keywords[nIdx].word) == 0)
                return keywords[nIdx];
        }

        return null;
    }

    /**
    *  Returns the text of the latest token scanned.
    *
    *  @return The text of the latest token.
    */

    public String yytext() {
        return tokenText;
    }

    /**
    *  Returns the next token from the source text buffer: a keyword
    *  code, 1026 for identifiers, 1025 for numbers, 1024 for quoted
    *  strings, or the character itself for anything else. Whitespace
    *  and comments are skipped. On end of buffer the lexer returns 0.
    *  
    *  @return The next token.
    */

    public int getNextToken() {
        int       stop;
        char      current;
        char      next;
        char      quoteChar;
        Keyword   keyword;

        textBuffer.setLength(0);
        quoteChar = 0;
        stop      = position;

        for (;;) {
            if (stop >= bufferLength) {
                position = bufferLength;
                break;
            }

            current = buffer[stop];
            next    = buffer[stop+1];

            switch (state) {
            case C_COMMENT:
                if (current == '*') {
                    if (next == '/') {
                        state = NORMAL;
                        stop ++;
                    }
                }
                break;
            case ADA_COMMENT:
                if (current == '\n')
                    state = NORMAL;
                break;
            case SINGLE_QUOTE:
            case DOUBLE_QUOTE:
                textBuffer.append(current);
                
                if (current == quoteChar) {
                    if (next == quoteChar)
                        stop ++;
                    else {
                        state       = NORMAL;
                        position    = stop + 1;
                        tokenLength = position - tokenStart;
                        tokenText   = textBuffer.toString();

                        return 1024;
                    }
                }
                break;
            case CURL_COMMENT:
                if (current == '}')
                    state = NORMAL;
                break;
            case NORMAL:
                tokenStart = stop;

                //  Have we encountered a comment start?

                if ((current == '/') && (next == '*')) {
                    stop ++;
                    state = C_COMMENT;
                }
                else if ((current == '-') && (next == '-')) {
                    stop ++;
                    state = ADA_COMMENT;
                }
                else if (current == '\'') {
                    state = SINGLE_QUOTE;
                    quoteChar = current;

                    textBuffer.append(current);
                }
                else if (current == '\"') {
                    state = DOUBLE_QUOTE;
                    quoteChar = current;

                    textBuffer.append(current);
                }
                else if (current == '{') {
                    state = CURL_COMMENT;
                }
                else if (Character.isJavaIdentifierStart(current)) {
                    while (stop < bufferLength) {
                        if (! Character.isJavaIdentifierPart(buffer[stop]))
                            break;

                        textBuffer.append(buffer[stop++]);
                    }

                    tokenLength = stop - tokenStart;
                    tokenText   = textBuffer.toString();

                    keyword     = findKeyword(tokenText);
                    position    = stop;

                    if (keyword == null)
                        return 1026;
                    else
                        return keyword.code;
                }
                else if (Character.isDigit(current)) {
                    while (stop < bufferLength) {
                        if (! Character.isDigit(buffer[stop]))
                            break;

                        textBuffer.append(buffer[stop++]);
                    }

                    tokenLength = stop - tokenStart;
                    tokenText   = textBuffer.toString();
                    position    = stop;

                    return 1025;
                }
                else {
                    tokenLength = 1;
                    tokenText   = String.valueOf(current);

                    //  Whitespace is skipped, any other character is a token.

                    if ((current != ' ') && (current != '\t') && (current != '\r') &&
                        (current != '\n') && (current != '\f')) {
                        position = stop + 1;
                        return current;
                    }
                }
            }

            stop ++;
        }

        return 0;
    }

    /*=== utility structs ==================================================*/

    private static class Keyword {
        int code;
        String word;

        Keyword(int c, String w) {
            this.code = c;
            this.word = w;
        }
    }

    /*=== keyword table ====================================================*/

    private static Keyword[] keywords = {
        new Keyword(268, decodeString("")),
        new Keyword(256, decodeString("")),
        new Keyword(262, decodeString("")),
        new Keyword(259, decodeString("")),
        new Keyword(263, decodeString("")),
        new Keyword(260, decodeString("")),
        new Keyword(261, decodeString("")),
        new Keyword(264, decodeString("")),
        new Keyword(258, decodeString("")),
        new Keyword(265, decodeString("")),
        new Keyword(257, decodeString("")),
        new Keyword(272, decodeString("")),
        new Keyword(269, decodeString("")),
        new Keyword(266, decodeString("")),
        new Keyword(267, decodeString("")),
        new Keyword(271, decodeString("")),
        new Keyword(273, decodeString("")),
        new Keyword(274, decodeString("")),
        new Keyword(275, decodeString("")),
        new Keyword(276, decodeString("")),
        new Keyword(277, decodeString(""))
    };

    /*===== string decoding =====*/

    private static String decodeString(String s) {
        char[] tmp = s.toCharArray();
        int len = tmp.length;
        int cod = 0;

        for (cod = 0; cod < len; cod++) {
            switch (cod % 5) {
            case 0:
                tmp[cod] ^= '0';
                break;
            case 1:
                tmp[cod] ^= '\n';
                break;
            case 2:
                tmp[cod] ^= 'd';
                break;
            case 3:
                tmp[cod] ^= ' ';
                break;
            default:
                tmp[cod] ^= 'L';
            }
        }

        return new String(tmp);
    }
}
