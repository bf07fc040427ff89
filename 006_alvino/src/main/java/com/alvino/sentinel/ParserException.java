/*
 * Checked exception that carries the Context it was raised for, with or without a message, and
 * returns it from getParser.
 */
package com.alvino.sentinel;

public class ParserException extends Exception
{
	Context parser;
	public ParserException(Context parser)
	{
		super();
		this.parser = parser;
	}
	public ParserException(String message,Context parser)
	{
		super(message);
		this.parser = parser;
	}
	/**
	 * @return Returns the parser.
	 */
	public Context getParser()
	{
		return parser;
	}
}
