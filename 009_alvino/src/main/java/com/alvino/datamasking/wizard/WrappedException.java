/*
 * Checked exception holding either another exception as cause or a plain message.
 */
package com.alvino.datamasking.wizard;

@SuppressWarnings("serial")
public class WrappedException extends Exception
{
	public WrappedException(Exception valueArgument)
	{
		super(valueArgument);
	}

	public WrappedException(String message)
	{
		super(message);
	}
}
