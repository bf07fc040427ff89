package com.alvino.sentinel;

/**
 * Exception used in the sentinel interface
 */
public class SentinelException extends Exception
{

	public SentinelException(String message)
	{
		super(message);
	}
}
