/*
 * Hides the connect dialog when its cancel button is pressed, leaving the owner node's selected
 * profiles and children untouched.
 */
package com.alvino.monitor.trusted;

import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener
{

	private final SSJEDialog dialog;
	private final TrustedProfilesNode owner;

	CancelListener(TrustedProfilesNode owner, SSJEDialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event)
	{
		dialog.setVisible(false);
	}
}
