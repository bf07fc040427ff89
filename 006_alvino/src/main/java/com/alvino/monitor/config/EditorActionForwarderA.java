/*
 * Forwards each action event it receives to onAddButton on the EditorPanel given at construction,
 * unchanged.
 */
package com.alvino.monitor.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionForwarderA
implements ActionListener
{
	EditorPanel p;
	EditorActionForwarderA(EditorPanel panel)
	{
		p = panel;
	}
	public void actionPerformed(ActionEvent event)
	{
		p.onAddButton(event);
	}
}
