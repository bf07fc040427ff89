/*
 * On any action, queues an EnableTask on the Swing event thread and enables the dialog's save
 * button at once.
 */
package com.alvino.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class EnableButtonListener implements ActionListener
{

	EnableButtonListener(ServerConnectionDialog dialog)
	{
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event)
	{
		// EnableTask receives this listener rather than the dialog; getTarget exposes the dialog
		// through it.
		SwingUtilities.invokeLater(new EnableTask(this));
		dialog.saveButton.setEnabled(true);
	}

	static ServerConnectionDialog getTarget(EnableButtonListener listener)
	{
		return listener.dialog;
	}

	private final ServerConnectionDialog dialog;
}
