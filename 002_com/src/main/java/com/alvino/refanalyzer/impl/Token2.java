/*
 * Holds one token as a type code, a start offset and its text; the end is the offset plus the text
 * length.
 */
package com.alvino.refanalyzer.impl;

final class Token2
{

    Token2(int type, int offs, String text)
    {
        // A null text becomes empty, so getLength and getEnd still work and the end equals the
        // offset.
        if (text == null)
            text = "";
        this.type = type;
        offset = offs;
        this.text = text;
    }

    int getLength()
    {
        return text.length();
    }

    int getEnd()
    {
        // Exclusive end: offset 10 with text "abc" gives 13.
        return offset + text.length();
    }

    int type;
    int offset;
    String text;
    /**
     * 1024, 1025 and 1026 match the codes nextToken returns for quoted strings, numbers and other
     * words.
     */
    static final int TOKEN_KEYWORD_1024 = 1024;
    static final int TOKEN_NUMBER = 1025;
    static final int TOKEN_IDENTIFIER = 1026;
    /**
     * These are the same codes as SqlTokenizer's keyword table, and 270 is absent from both.
     */
    static final int KEYWORD_256 = 256;
    static final int KEYWORD_257 = 257;
    static final int KEYWORD_258 = 258;
    static final int KEYWORD_259 = 259;
    static final int KEYWORD_260 = 260;
    static final int KEYWORD_261 = 261;
    static final int KEYWORD_262 = 262;
    static final int KEYWORD_263 = 263;
    static final int KEYWORD_264 = 264;
    static final int KEYWORD_265 = 265;
    static final int KEYWORD_266 = 266;
    static final int KEYWORD_267 = 267;
    static final int KEYWORD_268 = 268;
    static final int KEYWORD_269 = 269;
    static final int KEYWORD_271 = 271;
    static final int KEYWORD_272 = 272;
}
