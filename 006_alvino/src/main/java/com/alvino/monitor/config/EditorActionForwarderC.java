/*
 * Hands each action event to onRemoveButton of the EditorPanel supplied to the constructor, within
 * the same call.
 */
package com.alvino.monitor.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionForwarderC
    implements ActionListener
{
	EditorPanel p;
	EditorActionForwarderC(EditorPanel panel)
	{
		p = panel;
	}
	public void actionPerformed(ActionEvent event)
	{
		p.onRemoveButton(event);
	}
}
