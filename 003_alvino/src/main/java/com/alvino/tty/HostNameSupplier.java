package com.alvino.tty;

/**
 * Supplies the host name by asking the owner's terminal on every call.
 */
class HostNameSupplier implements HostNameProvider
{
	private final TerminalPanel owner;

	HostNameSupplier(TerminalPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public String getHostName()
	{
		return owner.terminal.getHostName();
	}
}
