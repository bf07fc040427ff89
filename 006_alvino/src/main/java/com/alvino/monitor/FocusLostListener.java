package com.alvino.monitor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Forwards only focus-lost events to the handler; focus-gained events are ignored.
 */
class FocusLostListener extends FocusAdapter
{
	FocusLostListener(FocusHandler holder) { handler = holder; }

	public void focusLost(FocusEvent focusevent)
	{
		handler.handleFocusLost(focusevent);
	}

	private final FocusHandler handler;
}
