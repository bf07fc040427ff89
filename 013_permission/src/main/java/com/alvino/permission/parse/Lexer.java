/*
 * Splits a character sequence into tokens one call at a time. setInput loads the text and resets
 * all state; each nextToken call then scans from the saved position and returns an int code,
 * leaving the token's text and start in fields that the getters expose. Identifiers are checked
 * case-insensitively against a keyword table, digit runs become numbers, and quoted literals
 * become strings. Comments and whitespace are skipped, and any other character is returned as its
 * own code. The scanning state carries over between calls, so setInput must come before the first
 * nextToken.
 */
package com.alvino.permission.parse;

public class Lexer {
  protected static final int STATE_NORMAL         = 1;
  protected static final int STATE_BLOCK_COMMENT  = 2;
  protected static final int STATE_LINE_COMMENT   = 3;
  protected static final int STATE_CHAR_LITERAL   = 4;
  protected static final int STATE_STRING_LITERAL = 5;

  /**
   * findKeyword scans this table in order, so if two entries compare equal ignoring case, the
   * earlier one wins.
   */
  private static Keyword[] KEYWORDS = new Keyword[]{
          new Keyword(Token.KEYWORD_268, decodeString("")),

          new Keyword(Token.KEYWORD_256, decodeString("")),
          new Keyword(Token.KEYWORD_262, decodeString("")), new Keyword(Token.KEYWORD_259, decodeString("")),
          new Keyword(Token.KEYWORD_263, decodeString("")), new Keyword(Token.KEYWORD_260, decodeString("")),
          new Keyword(Token.KEYWORD_261, decodeString("")), new Keyword(Token.KEYWORD_264, decodeString("")),
          new Keyword(Token.KEYWORD_258, decodeString("")), new Keyword(Token.KEYWORD_265, decodeString("")),
          new Keyword(Token.KEYWORD_257, decodeString("")),

          new Keyword(Token.KEYWORD_269, decodeString("")),

          new Keyword(Token.KEYWORD_266, decodeString("")), new Keyword(Token.KEYWORD_267, decodeString("")),

          new Keyword(Token.KEYWORD_271, decodeString("")),
  };

  /**
   * Holds the text plus one trailing zero, so the lookahead in nextToken can read input[i + 1]
   * even at the last real character.
   */
  private char[] input;
  private int inputLength;
  private int tokenStart = 0;
  private int position = 0;
  private int tokenLength = 0;
  private String tokenText = "";
  /**
   * Carried over between nextToken calls and reset only by setInput or by a comment or literal
   * closing.
   */
  private int state = STATE_NORMAL;
  /**
   * Collects the current token's characters and is cleared at the start of each nextToken call.
   */
  private StringBuffer buffer = new StringBuffer(1024);

  public int getTokenStart() {
    return tokenStart;
  }

  public int getPosition() {
    return position;
  }

  public char charAt(int index) {
    return input[index];
  }

  public String substring(int offset, int count) {
    return String.valueOf(input, offset, count);
  }

  /**
   * Sets the characters to tokenize and resets the lexer state.
   *
   * @param s  the characters to parse
   */
  public void setInput(String s) {
    tokenText = "";
    state = STATE_NORMAL;

    tokenStart = 0;
    tokenLength = 0;
    position = 0;
    inputLength = s.length();
    input = new char[inputLength + 1];
    s.getChars(0, inputLength, input, 0);
    input[inputLength] = 0;
  }

  /**
   * Linear, case-insensitive lookup that returns null when the word matches no entry, as for an
   * ordinary identifier.
   */
  private Keyword findKeyword(String text) {
    for ( int i = 0, j = KEYWORDS.length; i < j; i++) {
      if (text.compareToIgnoreCase(KEYWORDS[i].word) == 0) {
        return KEYWORDS[i];
      }
    }
    return null;
  }


  public String getTokenText() {
    return tokenText;
  }

  /**
   * Parses the next token in the character sequence.
   * @return  the next token
   */
  public int nextToken() {
    int code = 0;
    char c = 0;
    char d = 0;
    char fence = 0;

    buffer.setLength(0);
    for ( int i = position; i < inputLength; i++) {
      c = input[i];
      d = input[i + 1];

      switch (state) {
        case STATE_NORMAL: {
          // Updated on every character seen in the normal state, so skipped whitespace and
          // comments move the start forward, while the literal states leave it on the opening
          // quote.
          tokenStart = i;

          if ((c == '/') && (d == '*')) {
            state = STATE_BLOCK_COMMENT;
            i++;
            break;
          } else if ((c == '-') && (d == '-')) {
            // "--" starts a comment running to the end of the line
            state = STATE_LINE_COMMENT;
            i++;
            break;
          } else if (c == '\'') {
            state = STATE_CHAR_LITERAL;
            fence = c;
            buffer.append(c);
            break;
          } else if (c == '\"') {
            state = STATE_STRING_LITERAL;
            fence = c;
            buffer.append(c);
            break;
          }

          if (Character.isJavaIdentifierStart(c)) {
            // Identifier
            for ( int j = i; j < inputLength; j++) {
              if (!Character.isJavaIdentifierPart(input[j])) {
                break;
              }

              buffer.append(input[i++]);
            }

            tokenLength = i - tokenStart;
            tokenText = buffer.toString();

            Keyword keyword = findKeyword(tokenText);
            this.position = i;

            if (keyword != null) {
              code = keyword.code;
            } else {
              code = Token.TYPE_IDENTIFIER;
            }
            return code;
          } else if (Character.isDigit(c)) {
            // Number
            for ( ; i < inputLength; i++) {
              if (!Character.isDigit(input[i])) {
                break;
              }

              buffer.append(input[i]);
            }
            tokenLength = i - tokenStart;
            tokenText = buffer.toString();

            code = Token.TYPE_NUMBER;

            this.position = i;
            return code;

          }

          // Any other character is a one-character token whose code is the character value itself;
          // whitespace instead breaks back to the loop and is skipped.
          tokenLength = 1;
          tokenText = String.valueOf(c);
          switch (c) {
            case ' ':
            case '\t':
            case '\r':
            case '\n':
            case '\f':
              break;
            default:
              this.position = i + 1;
              return c;
          }

          break;
        }
        case STATE_BLOCK_COMMENT:

          if ((c == '*') && (d == '/')) {
            state = STATE_NORMAL;
            i++;
          }

          break;
        case STATE_LINE_COMMENT:

          // The newline itself is consumed here and is not returned as a token.
          if (c == '\n') {
            state = STATE_NORMAL;
          }

          break;
        case STATE_CHAR_LITERAL:
        case STATE_STRING_LITERAL:
          // The buffer keeps both quotes and drops only the second of a doubled fence, so the
          // source 'it''s' gives text 'it's' with tokenLength 7, the length of the source span.
          buffer.append(c);
          if (c == fence) {
            // a doubled fence character is an escaped quote
            if (d == fence) {
              i++;
            } else {
              state = STATE_NORMAL;

              this.position = i + 1;
              tokenLength = position - tokenStart;
              tokenText = buffer.toString();
              return Token.TYPE_STRING;
            }
          }
      }
    }

    // Reached when the input runs out before another token ends; pinning position to the end makes
    // later calls also return 0.
    position = inputLength;
    return 0;
  }

  /**
   * Each character is changed by its index alone, so the output has the input's length, and
   * applying it twice gives back the argument because XOR undoes itself.
   */
  private static String decodeString(String input) {
    char[] values = input.toCharArray();
    int i = 0;
    // XOR each character with a five-value repeating key
    while (i < values.length) {
      int key;
      switch (i % 5) {
        case 0:
          key = 120;
          break;
        case 1:
          key = 58;
          break;
        case 2:
          key = 88;
          break;
        case 3:
          key = 36;
          break;
        default:
          key = 21;
          break;
      }
      values[i] = (char) (values[i] ^ key);
      i++;
    }
    return new String(values);
  }
}
