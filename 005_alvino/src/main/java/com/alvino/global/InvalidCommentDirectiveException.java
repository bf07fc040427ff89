/*
 * Checked exception that CommentSQLProcessor throws for malformed directive arguments.
 */
package com.alvino.global;

public
class InvalidCommentDirectiveException extends Exception
{
	public 
	InvalidCommentDirectiveException(String message)
	{
		super(message);
	}
}
