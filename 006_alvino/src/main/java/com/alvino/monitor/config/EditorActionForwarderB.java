/*
 * Passes every action event straight through to onEditButton on the held EditorPanel, adding no
 * behaviour of its own.
 */
package com.alvino.monitor.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionForwarderB
implements ActionListener
{
	EditorPanel p;
	EditorActionForwarderB(EditorPanel panel)
	{
		p = panel;
	}
	public void actionPerformed(ActionEvent event)
	{
		p.onEditButton(event);
	}
}
