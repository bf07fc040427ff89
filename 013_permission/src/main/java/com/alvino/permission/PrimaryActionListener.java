/*
 * Makes the PermissionDocument perform whatever code its applyAction reports at the moment of each
 * event, so a change to that action takes effect.
 */
package com.alvino.permission;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryActionListener implements ActionListener
{
	private final PermissionDocument document;
	PrimaryActionListener( final PermissionDocument document )
	{
		this.document = document;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		document.performAction( document.applyAction.getCode());
	}
}
