package com.alvino.tty;

import java.awt.Cursor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Focus handler for the terminal's mouse pointer: it sets the text cursor on the owner's terminal
 * when focus is gained and restores the default cursor when focus is lost.
 */
class FocusCursorListener implements FocusListener
{
	private final TerminalPanel owner;

	FocusCursorListener(TerminalPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void focusGained(FocusEvent e)
	{
		owner.terminal.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
	}

	@Override
	public void focusLost(FocusEvent e)
	{
		owner.terminal.setCursor(Cursor.getDefaultCursor());
	}
}
