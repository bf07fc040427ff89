package com.quavotia.unload;

/**
 * SqlLexer is a simplistic SQL scanner.
 * 
 * Grammar:<br>
 * <li>Strings are single-quoted, and embedded quotes are repeated inside the
 * literal. Ex: 'a''b' represents the string a'b
 * <li>Quoted identifiers have the property that the contents are delimited with
 * double quotes and the embedded double quotes are escaped as double quotes.
 * This implies that identifiers with a double quote in the name must be
 * represented in a SQL statement as repeated double quotes inside double
 * quotes. Ex: "a""b" represents the identifier a"b<br>
 * <li>identifiers follow the Java parser rules for identifiers<br>
 * <li>Handling of comparison operators, ie. &lt;, &lt;=, &lt;&gt;, &gt;, =,
 * &gt;= is left to the token consumer
 */
class SqlLexer {

  /** Reserved token: End of file */
  static final int EOF = 0;

  /** Reserved token: General identifier */
  static final int IDENTIFIER = 0x104;

  /**
   * Reserved token: General string literal
   */
  static final int STRING_LITERAL = 0x105;

  /**
   * Reserved token: General numeric literal
   */
  static final int NUMBER = 0x106;

  protected static final int STATE_NORMAL = 1;

  protected static final int STATE_BLOCK_COMMENT = 2;

  protected static final int STATE_LINE_COMMENT = 3;

  protected static final int STATE_SINGLE_QUOTE = 4;

  protected static final int STATE_DOUBLE_QUOTE = 5;

  Keyword keywords[] = new Keyword[0];

  private char buffer[];

  private int pos;

  private int length;

  private boolean finished;

  private int state = STATE_NORMAL;

  private StringBuffer sb = new StringBuffer(1024);

  private String tokenText = "";

  public int tokenStart;

  private int tokenLength;

  public int getTokenStart() {
    return tokenStart;
  }

  public int getPos() {
    return pos;
  }

  public char charAt(int i) {
    return buffer[i];
  }

  public String substring(int start, int count) {
    return String.valueOf(buffer, start, count);
  }

  public void setInput(String input) {
    tokenText = "";
    state = STATE_NORMAL;
    tokenStart = tokenLength = pos = 0;
    length = input.length();
    buffer = new char[length + 1];
    input.getChars(0, length, buffer, 0);
    buffer[length] = 0;
  }

  private Keyword findKeyword(String text) {
    for (int i = 0, c = keywords.length; i < c; i++) {
      if (text.compareToIgnoreCase(keywords[i].text) == 0) {
        return keywords[i];
      }
    }
    return null;
  }

  public String getTokenText() {
    return tokenText;
  }

  /**
   * Return the int type of the next "meaningful" token consuming input. Pre:
   * input != null Post: input is advanced to the next position after the token
   * that was just returned.
   */
  int nextToken() throws LexException {
    sb.setLength(0);
    int c = pos;
    while (c < length) {
      char ch = buffer[c];
      char nextch = buffer[c + 1];
      switch (state) {
      case STATE_NORMAL:
        tokenStart = c;
        if (ch == '/' && nextch == '*') {
          state = STATE_BLOCK_COMMENT;
          c++;
        } else if (ch == '-' && nextch == '-') {
          state = STATE_LINE_COMMENT;
          c++;
        } else if (ch == '\'') {
          state = STATE_SINGLE_QUOTE;
          sb.append(ch);
        } else if (ch == '"') {
          state = STATE_DOUBLE_QUOTE;
          sb.append(ch);
        } else if (Character.isJavaIdentifierStart(ch)) {
          while (c < length && Character.isJavaIdentifierPart(buffer[c])) {
            sb.append(buffer[c++]);
          }
          tokenLength = c - tokenStart;
          tokenText = sb.toString();
          Keyword match = findKeyword(tokenText);
          pos = c;
          return (match == null) ? IDENTIFIER : match.type;
        } else if (Character.isDigit(ch)) {
          while (c < length && Character.isDigit(buffer[c])) {
            sb.append(buffer[c++]);
          }
          tokenLength = c - tokenStart;
          tokenText = sb.toString();
          pos = c;
          return NUMBER;
        } else {
          tokenText = String.valueOf(ch);
          switch (ch) {
          case ' ':
          case '\t':
          case '\r':
          case '\n':
          case '\f':
            break;
          default:
            pos = c + 1;
            return ch;
          }
        }
        break;
      case STATE_BLOCK_COMMENT:
        if (ch == '*' && nextch == '/') {
          c++;
          state = STATE_NORMAL;
        }
        break;
      case STATE_LINE_COMMENT:
        if (ch == '\n') {
          state = STATE_NORMAL;
        }
        break;
      case STATE_SINGLE_QUOTE:
        sb.append(ch);
        if (ch == '\'') {
          if (nextch == '\'') {
            c++;
          } else {
            state = STATE_NORMAL;
            pos = c + 1;
            tokenLength = pos - tokenStart;
            tokenText = sb.toString();
            return STRING_LITERAL;
          }
        }
        break;
      case STATE_DOUBLE_QUOTE:
        sb.append(ch);
        if (ch == '"') {
          if (nextch == '"') {
            c++;
          } else {
            state = STATE_NORMAL;
            pos = c + 1;
            tokenLength = pos - tokenStart;
            tokenText = sb.toString();
            return STRING_LITERAL;
          }
        }
        break;
      }
      c++;
    }
    pos = length;
    // end of input is reported only once
    if (finished) {
      throw new LexException();
    }
    finished = true;
    return 0;
  }

  /**
   * Remove quotes and unescape quoted string
   */
  static String unquote(String quoted) {
    if (quoted != null) {
      int length = quoted.length();
      char ch = (length == 0) ? 0 : quoted.charAt(0);
      if (ch != '\'' && ch != '"') {
        return quoted;
      } else {
        StringBuffer sb = new StringBuffer(quoted.length());
        for (int i = 1, last = quoted.length() - 1; i < last; i++) {
          char z = quoted.charAt(i);
          if (z == ch && quoted.charAt(i + 1) == ch) {
            i++;
          }
          sb.append(z);
        }
        return sb.toString();
      }
    }
    return quoted;
  }
}
