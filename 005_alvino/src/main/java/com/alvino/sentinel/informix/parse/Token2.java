/*
 * Pairs an integer type with a start offset and text. The formatter uses it both for lexer tokens
 * and, with type 0, for pending insertions, where the offset says where the text goes. Types are
 * compared against SqlLexer.nextType results, and single-character tokens such as '(' arrive as
 * their character value.
 */
package com.alvino.sentinel.informix.parse;

public class Token2 
{
	int 	type;
	int		offset;
	String	text;


	public Token2(int type, int offset, String text)
	{
		// Null text becomes empty, so getLength and getEnd do not fail on it.
		if (text == null)
			text = "";

		this.type = type;
		this.offset = offset;
		this.text = text;
	}


	public int getType()
	{
		return type;
	}


	public String getText()
	{
		return text;
	}

	int getLength()
	{
		return text.length();
	}

	int getEnd()
	{
		// Returns the position just past the text: offset 10 with text "abc" gives 13.
		return offset+text.length();
	}
	

	public static final int TOKEN_256 = 256;
	public static final int TOKEN_257 = 257;
	public static final int TOKEN_258 = 258;
	public static final int TOKEN_259 = 259;
	public static final int TOKEN_260 = 260;
	public static final int TOKEN_261 = 261;
	public static final int TOKEN_262 = 262;
	public static final int TOKEN_263 = 263;
	public static final int TOKEN_264 = 264;
	public static final int TOKEN_265 = 265;
	public static final int TOKEN_266 = 266;
	public static final int TOKEN_267 = 267;
	public static final int TOKEN_268 = 268;
	public static final int TOKEN_269 = 269;
	public static final int TOKEN_271 = 271;
	public static final int TOKEN_272 = 272;
	public static final int TOKEN_273 = 273;
	public static final int TOKEN_274 = 274;
	public static final int TOKEN_275 = 275;

	public final static int KEYWORD_FIRST = 1024;
	public final static int KEYWORD_SECOND = 1025;
	public final static int KEYWORD_THIRD = 1026;
}
