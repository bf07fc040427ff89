/*
 * Records one token read by Tokenizer: its type code, its offset in the input and its text, from
 * which its length and end offset follow.
 */
package com.alvino.deploymentmanager.parse;

public class Token2
{
    /**
     * Codes from 1024 up are token classes and 256 to 271 are the keyword codes Tokenizer assigns;
     * a single character uses its own char value, and 0 marks end of input.
     */
    public static final int STRING_LITERAL = 1024;
    public static final int NUMBER = 1025;
    public static final int IDENTIFIER = 1026;
    public static final int TOKEN_TYPE_256 = 256;
    public static final int TOKEN_TYPE_257 = 257;
    public static final int TOKEN_TYPE_258 = 258;
    public static final int TOKEN_TYPE_259 = 259;
    public static final int TOKEN_TYPE_260 = 260;
    public static final int TOKEN_TYPE_261 = 261;
    public static final int TOKEN_TYPE_262 = 262;
    public static final int TOKEN_TYPE_263 = 263;
    public static final int TOKEN_TYPE_264 = 264;
    public static final int TOKEN_TYPE_265 = 265;
    public static final int TOKEN_TYPE_266 = 266;
    public static final int TOKEN_TYPE_267 = 267;
    public static final int TOKEN_TYPE_268 = 268;
    public static final int TOKEN_TYPE_269 = 269;
    public static final int TOKEN_TYPE_271 = 271;
    int type;
    int position;
    String text;

    /**
     * A null text becomes empty, so getLength and getEnd never see null.
     */
    Token2(int type, int position, String text)
    {
        if (text == null) {
            text = "";
        }

        this.type = type;
        this.position = position;
        this.text = text;
    }

    int getLength()
    {
        return this.text.length();
    }

    /**
     * Position 5 with text "abc" gives 8, one past the last character.
     */
    int getEnd()
    {
        return this.position + this.text.length();
    }
}
