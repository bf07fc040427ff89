/*
 * Asks the PermissionDocument to perform the code of its removeAction, which is read again on
 * every action event.
 */
package com.alvino.permission;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener implements ActionListener
{
	private final PermissionDocument document;
	SecondaryActionListener( final PermissionDocument document )
	{
		this.document = document;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		document.performAction( document.removeAction.getCode());
	}
}
