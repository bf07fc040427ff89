/*
 * Wraps a message in a HostException subtype by passing it to the parent constructor.
 */
package com.alvino.shell;

import com.alvino.ifxstudio.api.host.HostException;

public class ShellException extends HostException
{
	public ShellException( String message )
	{
		super( message );
	}
}
