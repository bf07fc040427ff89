/*
 * Calls the static DatabaseTree.relayout for the owner on every action event. The event itself is
 * not passed on.
 */
package com.alvino.regraph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RelayoutListener
implements ActionListener
{
	private final DatabaseTree owner;
	
	RelayoutListener(DatabaseTree owner)
	{
		this.owner = owner;
	}
	
	// overridden methods of ActionListener
	public void actionPerformed(ActionEvent event) 
	{
		DatabaseTree.relayout(owner);
	}
}
