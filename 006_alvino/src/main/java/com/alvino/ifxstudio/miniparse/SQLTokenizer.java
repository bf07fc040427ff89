/*
 * Wraps SPLMiniLexer so a token sequence can be read more than once. Each token is lexed on first
 * demand, cached in tokens, and replayed after rewind. position indexes the token last returned,
 * starting at -1 before any read.
 */
package com.alvino.ifxstudio.miniparse;

import java.util.Vector;

public final class SQLTokenizer
{
    private SPLMiniLexer		lexer = null;
    private int					position = -1;
    private boolean				finished = false;
    private Vector	 			tokens;

    public SQLTokenizer(String sqltext)
    {
        lexer = new SPLMiniLexer();
        lexer.setSourceText(sqltext);
        position = -1;
    }

    public int getNextToken()
    {
        int itokret = 0;
        //after a rewind, replay the cached tokens first
        if (position < lastIndex())
        {
            // position is advanced before the read, so after rewind the first call returns the
            // first cached token.
            Token token = (Token)tokens.get(++position);
            return token.getCode();
        }

        Token token = null;
        // Once the lexer is dropped at end of input, each later call past the cache returns 0
        // without lexing again.
        itokret = (lexer == null ? 0 : lexer.getNextToken());
        if (itokret != 0)
        {
            token = new Token(itokret, lexer.yyoffset(), lexer.yytext());
            addToken(token);
            position += 1;
            return itokret;
        }
        //end of input reached
        lexer = null;
        return itokret;
    }
    
    private int lastIndex()
    {
        // -1 while nothing is cached makes the replay test false on the first call.
        if (tokens == null)
            return -1;
        return tokens.size() - 1;
    }

    private void addToken(Token token)
    {
        if (tokens == null)
        {
            tokens = new Vector();
        }
        tokens.add(token);
    }
    
    /**
     * Returns the text of the token last returned by getNextToken, or "" if nothing has been lexed
     * yet.
     */
    public String getTokenText()
    {
        if (tokens == null)
            return "";
        if (position >= tokens.size())
            return "";
        Token token = (Token) tokens.get(position);
        return token.getText();
    }

    public void rewind()
    {
        // Only the read position is reset; cached tokens are kept, so they are never lexed twice.
        position = -1;
    }

} // SQLTokenizer
