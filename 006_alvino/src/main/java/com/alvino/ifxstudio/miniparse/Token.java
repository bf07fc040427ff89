/*
 * Holds one lexer token: its code, its start offset in the source, and its text. The constants
 * name the codes. Single characters use their own character value (the formatter tests 40 for '('
 * and 44 for ','). Keywords start at 256, and string, number and word kinds at 1024. SQLFormatter
 * uses code 0 for text it inserts.
 */
package com.alvino.ifxstudio.miniparse;

public class Token
{
	public static final int STRING = 1024;
	public static final int NUMBER =1025;
	public static final int WORD = 1026;

	public static final int CREATE = 256;
	public static final int PROCEDURE = 257;
	public static final int FUNCTION = 258;
	public static final int DBA = 259;
	public static final int END = 260;	
	public static final int EXTERNAL = 261;
	public static final int DATABASE = 262;
	public static final int DROP = 263;
	public static final int FROM = 264;
	public static final int NAME = 265;
	public static final int TRIGGER = 266;
	public static final int VIEW = 267;
	public static final int AS = 268;
	public static final int SELECT = 269;
	public static final int WHERE = 271;	
	public static final int RENAME =272;
	public static final int UPDATE = 273;
	public static final int DELETE =274;
	public static final int STATISTICS = 275;
	public static final int REPLACE = 276;
	public static final int OR = 277;

	
	String text;
	int offset;
	int code;

	public Token(int code, int offset, String text)
	{
		// Null text becomes "", so getLength and end never throw.
		if (text == null) text = "";
		this.code = code;
		this.offset = offset;
		this.text = text;
	}

	public int getCode()
	{
		return code;
	}

	public String getText()
	{
		return text;
	}

	int getLength()
	{
		return text.length();
	}
	
	int end()
	{
		// One past the last character: offset 5 with text "FROM" ends at 9.
		return offset + text.length();
	}
}
