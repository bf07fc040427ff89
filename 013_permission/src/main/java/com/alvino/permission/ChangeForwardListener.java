/*
 * Relays each Swing change event to the NodeDocument's handleChangeEvent, so the document decides
 * how a state change from the attached control is handled.
 */
package com.alvino.permission;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeForwardListener implements ChangeListener
{
	private final NodeDocument document;
	ChangeForwardListener( final NodeDocument document )
	{
		this.document = document;
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		document.handleChangeEvent(e);
	}
}
