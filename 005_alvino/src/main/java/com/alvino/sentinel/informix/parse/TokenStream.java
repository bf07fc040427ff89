package com.alvino.sentinel.informix.parse;

import java.util.Vector;

////////////////////////////////////////////////////////////////////////////////
//  An extensible set of SqlTokens.
//
////////////////////////////////////////////////////////////////////////////////
public final class TokenStream
{
	private Vector 		tokens;
	private int 		position;
	private boolean		ready;
	private SqlLexer	tokenizer = new SqlLexer();


    public TokenStream(String sql)
    {
		tokenizer.setInput(sql);
		position = -1;
    }
	

	public int nextType()
	{
		if (position >= lastIndex())
		{
			//  Try to advance token
			int tokenType = tokenizer == null ? 0 : tokenizer.nextType();
			if (tokenType != 0)
			{
				//  Create a token and put it in stream
				addToken(new Token2(tokenType, tokenizer.getStart(), tokenizer.currentText()));
				position++;
			}
			else
			{
				//  When no tokens remain, free it;  we cannot
				//  advance beyond the end of current list.
				tokenizer = null;
			}
			return tokenType;
		}

		//  Advance through existing stream
		Token2 token = (Token2)tokens.get(++position);
		return token.getType();
	}


	private int lastIndex()
	{
		if (tokens == null) return -1;
		return tokens.size()-1;
	}


	private void addToken(Token2 token)
	{
		if (tokens == null)
			tokens = new Vector();
		tokens.add(token);
	}


	public String currentText()
	{
		if (tokens == null) return "";
		if (position >= tokens.size())
			return "";
		Token2 token = (Token2)tokens.get(position);
		return token.getText();
	}


	public void reset()
	{
		position = -1;
	}

}
