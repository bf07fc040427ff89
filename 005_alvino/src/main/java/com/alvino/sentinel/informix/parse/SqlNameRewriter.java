package com.alvino.sentinel.informix.parse;

import java.util.Vector;

// SqlNameRewriter:
//	Removes Table and Column ranges from a sql string
//  Also qualifies the last name with the owner: "OWNER".NAME
//

public class SqlNameRewriter {

  SqlLexer           lexer = new SqlLexer();
  Vector     ranges = new Vector();
  Vector     tokens = new Vector();
  int offset = -1;

  /**
   * Each public call builds a fresh instance, because parseTokens keeps its results in the fields
   * and in the lexer state.
   */
  private SqlNameRewriter() {}

  private void parseTokens(String sql)
  {
    lexer.setInput(sql);
    int type = lexer.nextType();
    // Only input whose first token is type 256 is processed; otherwise nothing is collected and
    // all three operations return the sql unchanged.
    if (type != 256) return;
    offset = lexer.getStart();
    type = lexer.nextType();
    if (type == 259) type = lexer.nextType();
    switch (type)
    {
      case 257:
      case 258:
      case 266:
      case 267: break;
      default:
        return;
    }

    if ((type == 257) || (type == 258))
    // Collect every token up to the end or the first '('
    // and mark the span from the first token to the next-to-last one.
    {
      for (;;)
      {
        int t = lexer.nextType(); if ((t == 0) || (t == 40)) break;
        tokens.add(new Token2(t, lexer.getStart(), lexer.getLength()));
      }
      // The last token is the name itself and is kept. For tokens a . b the span covers "a ." and
      // leaves b. With one token or none there is nothing to remove.
      if (tokens.size() <= 1) return;
      Token2 firstToken = (Token2) tokens.get(0);
      Token2 lastToken = (Token2) tokens.get(tokens.size() -2);
      ranges.add(new Span(firstToken, lastToken));
      return;
    }

    if (type == 266)
    // Mark the span from the token before each '@', ':' or '.' up to that operator,
    // stop at the end or at the first '('.
    {
      Token2 lastToken = null;
      for (;;)
      {
        int t = lexer.nextType();
        if ((t == 0) || (t == 40)) return;
        Token2 tok = new Token2(t, lexer.getStart(), lexer.getLength());
        switch (t)
        {
          case 64: case 58: case 46:  {  if (lastToken != null) ranges.add(new Span(lastToken, tok));  }
        }
        lastToken = tok;
      }
    }

    // Mark the span from the token before the first '@', ':' or '.'
    // up to the first '.' (or up to the last '@' or ':' before a '(').
    // After a token above 255 only '@', ':', '.' or '(' may follow.
    {
      Token2 lastToken = null, lastAt = null, endToken = null, lastSep = null;
      boolean goodUpdate = true;
      int t;
      while ((t = lexer.nextType()) != 0)
      {
        // On '(' the span ends at the last '@' or ':'.
        if (t == 40) { endToken = lastSep; break; }
        Token2 tok = new Token2(t, lexer.getStart(), lexer.getLength());
        if ((t == 64) || (t == 58))
        {
          lastSep = tok;
          if (lastAt == null) lastAt = lastToken;
          goodUpdate = true;
        }
        else if (t == 46)
        {
          if (lastAt == null) lastAt = lastToken;
          endToken = tok;
          break;
        }
        if (!goodUpdate) break;
        if (t > 255) goodUpdate = false;
        lastToken = tok;
      }
      // Nothing is marked unless an '@', ':' or '.' came after a token and the scan reached a '.'
      // or a '('.
      if ((lastAt == null) || (endToken == null)) return;
      ranges.add(new Span(lastAt, endToken));
    }
  }

  private String removeRanges(String sql)
  {
    parseTokens(sql);
    if ((ranges == null) || (ranges.size() == 0)) return sql;
    StringBuffer buffer = new StringBuffer(sql);
    // Spans were added in scan order, so deleting from the last one backwards keeps the offsets of
    // the earlier spans valid.
    for (int ii=ranges.size()-1; ii>=0; ii--)
    {
      Span span = (Span) ranges.get(ii);
      if (span.length > 0) buffer.replace(span.start, span.start+span.length, "");
    }
    return (buffer.toString());
  }

  private String qualifyLastName(String sql, String Owner)
  {
    parseTokens(sql);
    // Tokens are collected only for types 257 and 258, so for any other input the sql comes back
    // unchanged.
    if ((tokens == null) || (tokens.size() == 0)) return sql;
    StringBuffer buffer = new StringBuffer(sql);
    // if no "." token was scanned, the last token gets the owner as qualifier
    // name  => "ownername".name

    // scan if a . token is there
    boolean found = false;
    for (int ii=tokens.size()-1; ii>=0; ii--)
    {
      Token2 tok = (Token2) tokens.get(ii);
      if (".".equals(tok.text)) { found = true; break; }
    }

    // if not found qualify the "LAST" token
    if (!found)
    {
      Token2 lastT = (Token2) tokens.get(tokens.size()-1);
      StringBuffer sb = new StringBuffer();
      sb.append('"').append(Owner).append('"');
      sb.append('.').append(lastT.text);
      buffer = new StringBuffer(sql);
      // The last token is replaced in place at its offset, so a trailing name becomes
      // "OWNER".name.
      buffer.replace(lastT.offset, lastT.offset + lastT.getLength(), sb.toString());
      sql = buffer.toString();
    }
    return (sql);
  }

  private String cutBeforeOffset(String sql) {
	  parseTokens(sql);
	  // The offset stays -1 when the first token is not type 256, and 0 means there is nothing to
	  // cut.
	  if ((offset > -1) && (offset > 0)) sql = new StringBuffer(sql).substring(offset);
	  return (sql);
  }
  // FUNCTION:
  //	remove ranges
  // Arguments:
  //	sql string
  // returns:
  //	the cleansed sql string

  public static String stripRanges(String sql) {
    return new SqlNameRewriter().removeRanges(sql);
  }

  // FUNCTION:
  //	qualify the last name with the owner
  // Arguments:
  //	sql string, owner name
  // returns:
  //	the qualified sql string

  public static String qualifyColumn(String sql, String Owner) {
    return new SqlNameRewriter().qualifyLastName(sql, Owner);
  }

  // FUNCTION:
  //	cut characters before the start of the first token
  // Arguments:
  //	sql string
  // returns:
  //	the cleansed sql string

  public static String stripLeading(String sql) {
	  return new SqlNameRewriter().cutBeforeOffset(sql);
  }

}
