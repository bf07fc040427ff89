/*
 * Holds one piece of markup text together with its layout flags. Every flag starts false and
 * indentSkip starts at 0. Setters exist only for the text, breakAfter, spaceBefore and opensLevel;
 * the remaining fields are read through getters alone.
 */
package com.alvino.formatter;

/*
 * One piece of markup text with the layout it asks for: line breaks,
 * spaces and indentation before and after it.
 */
public class Token
{
	private String text;
	private boolean breakBefore;
	private boolean breakAfter;
	private boolean spaceBefore;
	private boolean spaceAfter;
	private boolean indentBefore;
	private boolean opensLevel;
	private boolean blockEnd;
	private int indentSkip;

	public Token(String text)
	{
		this.text = text;
	}

	/**
	 * Same as the constructor: returns a new token with every flag at its default.
	 */
	public static Token create(String text)
	{
		return new Token(text);
	}

	public String getText()
	{
		return text;
	}

	/**
	 * Replaces only the text; every layout flag keeps its value.
	 */
	public void setText(String text)
	{
		this.text = text;
	}

	public boolean breaksBefore()
	{
		return breakBefore;
	}

	public boolean breaksAfter()
	{
		return breakAfter;
	}

	public void setBreakAfter(boolean breakAfter)
	{
		this.breakAfter = breakAfter;
	}

	public boolean spaceBefore()
	{
		return spaceBefore;
	}

	public void setSpaceBefore(boolean spaceBefore)
	{
		this.spaceBefore = spaceBefore;
	}

	public boolean spaceAfter()
	{
		return spaceAfter;
	}

	public boolean indentsBefore()
	{
		return indentBefore;
	}

	public boolean opensLevel()
	{
		return opensLevel;
	}

	public void setOpensLevel(boolean opensLevel)
	{
		this.opensLevel = opensLevel;
	}

	public boolean isBlockEnd()
	{
		return blockEnd;
	}

	public int getIndentSkip()
	{
		return indentSkip;
	}
}
