/*
 * Checked exception carrying only a message, with no cause or code.
 */
package com.alvino.datamasking.wizard;

@SuppressWarnings("serial")
public class MessageException extends Exception
{
	public MessageException(String message)
	{
		super(message);
	}
}
