/*
 * Wraps another exception, keeps its message and a reference to it, and adds line and column
 * fields that stay 0 until set.
 */
package com.alvino.global.sqlexec;

public class QueryExecutionException extends Exception
{

	public QueryExecutionException(Exception error)
	{
		// Calls getMessage on the argument, so a null error throws NullPointerException.
		super(error.getMessage());
		this.error = error;
	}

	public int getColumn()
	{
		return column;
	}

	public Exception getError()
	{
		return error;
	}

	public int getLine()
	{
		return line;
	}

	public void setColumn(int column)
	{
		this.column = column;
	}

	public void setError(Exception error)
	{
		this.error = error;
	}

	public void setLine(int line)
	{
		this.line = line;
	}

	protected int line;
	protected int column;
	protected Exception error;
}
