/*
 * Forwards each action event unchanged to PreviewController.handleActionOne, so that handler can
 * be registered as an ActionListener.
 */
package com.alvino.tablereorg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewActionListenerOne implements ActionListener
{
	private final PreviewController preview;
	
	PreviewActionListenerOne(PreviewController preview)
	{
		this.preview = preview;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		preview.handleActionOne(e);
	}
}
