package com.alvino.sql;

/**
 * The SqlParserException class indicates a parsing error occured during sql statement parsing.
 */
public class SqlParserException extends Exception
{
	/**
	 * With this constructor the exception has no message, so getMessage() returns null.
	 */
	public SqlParserException()
	{
	}

	public SqlParserException(String msg)
	{
		super(msg);
	}
}
