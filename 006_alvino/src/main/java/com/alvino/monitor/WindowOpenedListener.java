/*
 * Reports the window-opened event to a ButtonController; every other window event falls to
 * WindowAdapter's empty defaults.
 */
package com.alvino.monitor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowOpenedListener extends WindowAdapter
{
	WindowOpenedListener(ButtonController owner) { this.owner = owner; }

	public void windowOpened(WindowEvent event)
	{
		owner.handleWindowOpened(event);
	}

	private final ButtonController owner;
}
