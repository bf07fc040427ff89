/*
 * Makes the PermissionDocument perform action code 130 on any action event, regardless of the
 * event's source or command.
 */
package com.alvino.permission;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FixedCodeActionListener implements ActionListener
{
	private final PermissionDocument document;
	FixedCodeActionListener( final PermissionDocument document )
	{
		this.document = document;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		document.performAction( 130 );
	}
}
