/*
 * Contract for an object that can be kept alive by running an action at a given interval.
 */
package com.alvino.global;

public
interface KeepAliveSubject
{
	public boolean	isKeepAliveEnabled();
	public int		getKeepAliveInterval();
	public boolean	isConnected();
	public void		performKeepAliveAction();
	public String	getKeepAliveID();
}
