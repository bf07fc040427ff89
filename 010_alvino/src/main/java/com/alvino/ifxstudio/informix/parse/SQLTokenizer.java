/*
 * Feeds SPLMiniLexer tokens to a caller one at a time and caches each token as it is read.
 * rewind() lets the same statement be walked again from the cache without lexing it a second time.
 */
package com.alvino.ifxstudio.informix.parse;

import java.util.Vector;

import com.alvino.ifxstudio.miniparse.SPLMiniLexer;

public final class SQLTokenizer
{
	private SPLMiniLexer lexer = new SPLMiniLexer();
	private boolean atEnd;
	private Vector tokens;
	private int tokenIndex;

	public SQLTokenizer(String sql)
	{
		lexer.setSourceText(sql);
		tokenIndex = -1;
	}
	
	public int getNextToken()
	{
		// New tokens are lexed only once the cached ones are used up; when the lexer reports 0 it
		// is dropped, so every later call past the cache returns 0.
		if (tokenIndex >= lastIndex())
		{
			int code = lexer == null ? 0 : lexer.getNextToken();
			if (code != 0)
			{
				addToken(new Token(code, lexer.yyoffset(), lexer.yytext()));
				tokenIndex++;
			}
			else
			{
				lexer = null;
			}
			return code;
		}
		
		return ((Token)tokens.get(++tokenIndex)).getCode();
	}
	
	private int lastIndex()
	{
		if (tokens == null)
			return -1;
		
		return tokens.size() - 1;
	}
	
	private void addToken(Token t)
	{
		if (tokens == null)
			tokens = new Vector();
		
		tokens.add(t);
	}
	
	public String getTokenText()
	{
		if (tokens != null && tokenIndex < tokens.size())
			return ((Token)tokens.get(tokenIndex)).getText();
		
		// An empty string is returned when no token has been read yet.
		return "";
	}
	
	public void rewind()
	{
		tokenIndex = -1;
	}

}
