/*
 * Refreshes the owning controller each time the listened component gains focus; losing focus does
 * nothing.
 */
package com.alvino.ae.externaltables;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class RefreshFocusListener extends FocusAdapter
{
	private final ExternalTablesController owner;

	RefreshFocusListener(ExternalTablesController frame)
	{
		owner = frame;
	}

	public void focusGained(FocusEvent fe)
	{
		ExternalTablesController.refresh(owner);
	}
}
