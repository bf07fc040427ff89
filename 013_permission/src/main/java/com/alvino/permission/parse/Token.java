/*
 * Defines the int codes the lexer returns, plus a small value object holding a token's code, start
 * offset and text. The keyword codes sit from 256 upward, and the string, number and identifier
 * codes run consecutively from 1024.
 */
package com.alvino.permission.parse;

public class Token {
  public static final int TYPE_STRING = 1024;
  public static final int TYPE_NUMBER = 0x401;
  public static final int TYPE_IDENTIFIER = 0x402;

  public static final int KEYWORD_256 = 256;
  public static final int KEYWORD_257 = 257;
  public static final int KEYWORD_258 = 258;
  public static final int KEYWORD_259 = 259;
  public static final int KEYWORD_260 = 260;
  public static final int KEYWORD_261 = 261;
  public static final int KEYWORD_262 = 262;
  public static final int KEYWORD_263 = 263;
  public static final int KEYWORD_264 = 264;
  public static final int KEYWORD_265 = 265;
  public static final int KEYWORD_266 = 266;
  public static final int KEYWORD_267 = 267;
  public static final int KEYWORD_268 = 268;
  public static final int KEYWORD_269 = 269;
  public static final int KEYWORD_271 = 271;

  int type;
  int start;
  String text;

  /**
   * A null text is stored as the empty string, so getLength and getEnd never dereference null.
   */
  Token( int type, int start, String text) {
    if (text == null)
      text = "";
    this.type = type;
    this.start = start;
    this.text = text;
  }

  int getLength() {
    return text.length();
  }

  /**
   * Exclusive end offset: a token starting at 5 with text abc ends at 8.
   */
  int getEnd() {
    return start + text.length();
  }
}
