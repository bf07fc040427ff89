/*
 * Pairs display text with an integer code; the text-only constructor leaves the code at its field
 * default of -1.
 */
package com.alvino.tablereorg;

public class ChoiceOption
{
	private int code = -1;
	private String text;
	
	public ChoiceOption(int code, String text)
	{
		this.code = code;
		this.text = text;
	}
	
	public ChoiceOption(String text)
	{
		this.text = text;
	}
	
	public int getCode()
	{
		return this.code;
	}
	
	public String getText()
	{
		return this.text;
	}
}
