/*
 * Gives a TerminalPanel's terminal size to DimensionProvider callers, reading it again on each
 * call.
 */
package com.alvino.tty;

import java.awt.Dimension;

class DimensionSupplier implements DimensionProvider
{
	private final TerminalPanel owner;

	DimensionSupplier(TerminalPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public Dimension getSize()
	{
		return owner.terminal.getTerminalSize();
	}
}
