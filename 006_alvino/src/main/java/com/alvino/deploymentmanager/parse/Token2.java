/*
 * Holds one lexer token: its numeric kind, its start offset in the source text, and its text. The
 * length and end offset are derived from the text, so callers such as TextRange can span tokens by
 * offset alone.
 */
package com.alvino.deploymentmanager.parse;

public class Token2 {
    public static final int TOKEN_KIND_256 = 256;
    public static final int TOKEN_KIND_257 = 257;
    public static final int TOKEN_KIND_258 = 258;
    public static final int TOKEN_KIND_259 = 259;
    public static final int TOKEN_KIND_260 = 260;
    public static final int TOKEN_KIND_261 = 261;
    public static final int TOKEN_KIND_262 = 262;
    public static final int TOKEN_KIND_263 = 263;
    public static final int TOKEN_KIND_264 = 264;
    public static final int TOKEN_KIND_265 = 265;
    public static final int TOKEN_KIND_266 = 266;
    public static final int TOKEN_KIND_267 = 267;
    public static final int TOKEN_KIND_268 = 268;
    public static final int TOKEN_KIND_269 = 269;
    public static final int TOKEN_KIND_271 = 271;
    public static final int TOKEN_KIND_1024 = 1024;
    public static final int TOKEN_KIND_1025 = 1025;
    public static final int TOKEN_KIND_1026 = 1026;

    /**
     * Either one of the TOKEN_KIND constants or a single character code such as '(' or '.', as
     * compared in TokenRangeStripper.
     */
    int tokenType;
    int position;
    String text;

    int length() {
        return text.length();
    }

    /**
     * Exclusive end offset, e.g. a token at position 4 with text "ab" ends at 6.
     */
    int end() {
        return position + text.length();
    }

    Token2(int aType, int aPosition, String aText) {
        // A null text becomes empty, so length() and end() never dereference null and the token
        // spans zero characters.
        if (aText == null) {
            aText = "";
        }
        tokenType = aType;
        position = aPosition;
        text = aText;
    }
}
