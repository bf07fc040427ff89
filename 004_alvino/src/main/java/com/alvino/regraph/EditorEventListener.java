/*
 * Forwards every action event it receives, unchanged, to the handleAction method of the
 * DatabaseTree it was constructed with.
 */
package com.alvino.regraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorEventListener
implements ActionListener
{
	private final DatabaseTree owner;
	
	EditorEventListener(DatabaseTree owner)
	{
		this.owner = owner;
	}
	
	// overridden methods of ActionListener
	public void actionPerformed(ActionEvent event) 
	{
		this.owner.handleAction(event);
	}
}
