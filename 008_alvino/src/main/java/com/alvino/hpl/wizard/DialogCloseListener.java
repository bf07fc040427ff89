/*
 * Handles an action by marking the given DialogWindow as dismissed and then hiding it.
 */
package com.alvino.hpl.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCloseListener implements ActionListener
{

	private final DialogWindow dialog;

	DialogCloseListener(final DialogWindow dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		// The flag is set before hiding, so it already reads true once the window goes invisible.
		dialog.dismissed = true;
		dialog.setVisible(false);
	}
}
