/*
 * Forwards focus-lost events to a FocusHandler; focus-gained events fall to FocusAdapter's empty
 * default and are ignored.
 */
package com.alvino.monitor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostListener extends FocusAdapter
{
	FocusLostListener(FocusHandler holder) { handler = holder; }

	public void focusLost(FocusEvent event)
	{
		handler.handleFocusLost(event);
	}

	private final FocusHandler handler;
}
